/*
 * Executor job that builds a RendaVoTask from the queued request and runs it on the executor
 * thread, but only when the manager's valid flag is set at the moment the job runs.
 */
package app.rendavo;

public final class ResolveRunnable implements Runnable {
    public final String url;
    public final int maxResults;
    public final int resultType;
    public RendaVoManager manager;
    
    public ResolveRunnable(RendaVoManager my, String uri, int maxResult, int type) {
        this.manager = my;
        this.url = uri;
        this.maxResults = maxResult;
        this.resultType = type;
    }
    
    public final void run() {
        if(RendaVoManager.isValid(this.manager))
            new RendaVoTask(this.url, this.maxResults, this.resultType, RendaVoManager.getListener(this.manager)).run();
    }
}
