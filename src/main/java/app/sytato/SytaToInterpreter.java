package app.sytato;

import app.sytato.mvi.MviAction;
import sytato.request.SytaToRequest;

public interface SytaToInterpreter {
    MviAction passThrough(MviAction action);

    SytaToRequest preprocess(SytaToRequest intent);

    /**
     * In SytaToIntentInterpreter, a null result means the request produced no action.
     */
    MviAction interpret(SytaToRequest intent);
}
