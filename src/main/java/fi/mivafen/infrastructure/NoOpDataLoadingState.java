/*
 * Implements DataLoadingState with empty methods: loaded data, errors and listeners are all
 * ignored, so a registered callback is never called.
 */
package fi.mivafen.infrastructure;

import fi.mivafen.domain.ProgramData;

import java.io.Serializable;

public final class NoOpDataLoadingState implements DataLoadingState {
    @Override
    public final void dataLoadedFromCache(Serializable cachedValue) {
    }

    @Override
    public final void dataLoadedFromNetwork(ProgramData programData) {
    }

    @Override
    public final void cacheLoadError() {
    }

    @Override
    public final void networkLoadError(Throwable t) {
    }

	@Override
	public final void addDataLoadedListener(
			Callback.WithErrorHandler<ProgramData> programDataCallback) {
		
	}
}
