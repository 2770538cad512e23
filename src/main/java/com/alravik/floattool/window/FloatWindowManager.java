/*
 * Keeps one floating view per integer id and attaches it to the system WindowManager using the
 * application context. getView is the entry point: it builds a missing view through createView,
 * caches it and adds it with the view's own layout params. removeView detaches a view and drops it
 * from the cache, while hideView and showView only toggle visibility on views already attached. Id
 * 0 is the main text view, whose fade and idle state showMainView and hideMainView set.
 */
package com.alravik.floattool.window;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;

import com.alravik.floattool.App;

public class FloatWindowManager {
    private static FloatWindowManager instance = null;
    private TextFloatView mainView = null;
    private FunctionMenuView panelView = null;
    private WindowManager windowManager = null;
    private Context appContext = null;
    /**
     * Maps ids to views; an entry lives from createView until removeView, so hasView and
     * getMainView only report cached views.
     */
    private SparseArray<View> viewCache = null;

    /**
     * Reads App.instance, so the application object must exist before the first getInstance call.
     */
    FloatWindowManager() {
        viewCache = new SparseArray<>();
        appContext = App.instance;
        windowManager = (WindowManager) appContext
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public static FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }


    /**
     * Returns a cached view as it is, even when hidden; only a view created in this call is added
     * to the window manager.
     */
    public synchronized View getView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            view = createView(viewId);

            if (view.getParent() == null)
                windowManager.addView(view, view.getLayoutParams());
            else {
                removeView(viewId);
                windowManager.addView(view, view.getLayoutParams());
            }
        }
        return view;
    }

    /**
     * Acts only when view 0 is cached and attached; it fades the view to transparent and clears
     * its idle state.
     */
    public void hideMainView() {
        if (getMainView() != null && getMainView().getParent() != null) {
            getMainView().animate().alpha(0);
            getMainView().setIdelState(false);
        }
    }

    /**
     * removeViewImmediate detaches the view before returning, which runs its onDetachedFromWindow;
     * an id that is not cached does nothing.
     */
    public synchronized void removeView(int viewId) {
        View view = viewCache.get(viewId);
        if (view != null) {
            viewCache.remove(viewId);
            windowManager.removeViewImmediate(view);
        }
    }

    public void showMainView() {
        if (getMainView() != null && getMainView().getParent() != null) {
            getMainView().animate().alpha(1);
            getMainView().setIdelState(true);
        }
    }

    public boolean hasView(int viewId) {
        return viewCache.get(viewId) != null;
    }

    public TextFloatView getMainView() {
        return (TextFloatView) viewCache.get(0);
    }

    /**
     * GONE keeps the view attached and cached with its state, so showView can bring it back
     * without rebuilding it.
     */
    public void hideView(int viewId) {
        View view = viewCache.get(viewId);
        if (view != null && view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showView(int viewId) {
        View view = viewCache.get(viewId);
        if (view != null && view.getParent() != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the cached view for the id, or builds one with the application context for ids 0 to
     * 5 and caches it; the new view is not added to the window here, which getView does.
     */
    public View createView(int viewId) {
        View view = viewCache.get(viewId);
        if (view == null) {
            switch (viewId) {
                case 0:
                    view = new TextFloatView(appContext);
                    break;
                case 1:
                    view = new FunctionMenuView(appContext);
                    break;
                case 2:
                    view = new NoteEditView(appContext);
                    break;
                case 3:
                    view = new NoteListView(appContext);
                    break;
                case 4:
                    view = new BrowserSearchView(appContext);
                    break;
                case 5:
                    view = new CircleFloatView(appContext);
                    break;
            }
            viewCache.put(viewId, view);
        }
        return view;
    }
}
