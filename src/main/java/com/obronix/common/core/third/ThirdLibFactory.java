package com.obronix.common.core.third;

/**
 * Hands out the common SDK's links to the libraries around it: the long link, the service info
 * and the common parameters. Each starts as its default implementation and can be replaced.
 */
public class ThirdLibFactory {

    private static final ThirdLibFactory instance = new ThirdLibFactory();

    private volatile ConnectionInterface connectionInterface = new DefaultConnectionImpl();
    private volatile ServiceInfoInterface serviceInfoInterface = new ServiceInfoImpl();
    private volatile AtomInterface atomInterface = new DefaultAtomImpl();

    public static ThirdLibFactory getInstance() {
        return instance;
    }

    public ConnectionInterface getConnectionInterface() {
        return connectionInterface;
    }

    public void setConnectionInterface(ConnectionInterface connection) {
        connectionInterface = connection;
    }

    public ServiceInfoInterface getServiceInfoInterface() {
        return serviceInfoInterface;
    }

    public void setServiceInfoInterface(ServiceInfoInterface serviceInfo) {
        serviceInfoInterface = serviceInfo;
    }

    public AtomInterface getAtomInterface() {
        return atomInterface;
    }

    public void setAtomInterface(AtomInterface atom) {
        atomInterface = atom;
    }
}
