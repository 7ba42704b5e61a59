package g0;

import listener.OnUpdateLiveHostListener;

/**
 * The live details (host speech) tab as its activity sees it: it takes the speeches that arrive
 * over the live socket, so the activity hands it to setOnUpdateLiveHost.
 */
public interface LiveDetailsView extends OnUpdateLiveHostListener {
}
