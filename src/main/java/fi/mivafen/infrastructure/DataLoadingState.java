/*
 * Receives the results and failures of loading program data from cache or network, and registers
 * listeners for loaded data; StateMachine.noOp returns a fresh implementation that ignores every
 * call.
 */
package fi.mivafen.infrastructure;

import fi.mivafen.domain.ProgramData;

import java.io.Serializable;

public interface DataLoadingState {
    void dataLoadedFromCache(Serializable cachedValue);
    void dataLoadedFromNetwork(ProgramData programData);
    void cacheLoadError();
    void networkLoadError(Throwable t);
    void addDataLoadedListener(Callback.WithErrorHandler<ProgramData> programDataCallback);

    final class StateMachine {
        public static DataLoadingState noOp() {
            return new NoOpDataLoadingState();
        }
    }
}
