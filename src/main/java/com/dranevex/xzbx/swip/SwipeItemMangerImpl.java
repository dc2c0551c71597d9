/*
 * Open state is keyed by adapter position rather than by view. Each tracked SwipeLayout is paired
 * with a PositionTracker that remembers which position the layout currently shows and writes that
 * layout's open and close events into openPositions. The adapter calls initialize for new rows and
 * updateConvertView for reused ones; both end in syncState, which snaps the layout to the stored
 * state without animation. openItem and closeItem change the set first and then animate any shown
 * layout holding that position.
 */
package com.dranevex.xzbx.swip;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps which list positions are open across row recycling. In Single mode opening a row closes
 * every other one, so at most one row is open; in Multiple mode rows open independently.
 */
public class SwipeItemMangerImpl implements SwipeItemManager {

    public enum Mode {
        Single, Multiple
    }

    private Mode mode = Mode.Single;
    private final PositionMapper mapper;
    /**
     * A LinkedHashSet keeps insertion order, so getOpenItems lists positions in the order they
     * were opened.
     */
    private final Set<Integer> openPositions = new LinkedHashSet<>();
    /**
     * The map is keyed by the layout object itself, so a reused row keeps one tracker and only its
     * position changes.
     */
    private final Map<SwipeLayout, PositionTracker> shownLayouts = new HashMap<>();

    public SwipeItemMangerImpl(PositionMapper mapper) {
        this.mapper = mapper;
    }

    /**
     * Called for a newly created row: its SwipeLayout is tracked from now on.
     */
    public void initialize(View target, int position) {
        // mapper.mapPosition gives the id of the SwipeLayout inside the row. If that id is
        // missing, the lookup yields null and addSwipeListener throws.
        SwipeLayout layout = (SwipeLayout) target.findViewById(mapper.mapPosition(position));
        PositionTracker tracker = new PositionTracker(position);
        layout.addSwipeListener(tracker);
        shownLayouts.put(layout, tracker);
        syncState(layout, position);
    }

    /**
     * Called when a row is reused for another position: it opens or closes to that position's state.
     */
    public void updateConvertView(View target, int position) {
        SwipeLayout layout = (SwipeLayout) target.findViewById(mapper.mapPosition(position));
        // A layout registered through addLayout is found here with position -1 and gets its real
        // position below.
        PositionTracker tracker = shownLayouts.get(layout);
        if (tracker == null) {
            initialize(target, position);
            return;
        }
        // The position is updated before syncState because open(false) fires onOpen synchronously.
        // With the old value, the previous position would be marked open.
        tracker.position = position;
        syncState(layout, position);
    }

    private void syncState(SwipeLayout layout, int position) {
        // open(false) and close(false) jump without animation, so a recycled row shows its
        // position's state at once. A row that is already closed is left alone.
        if (openPositions.contains(position)) {
            layout.open(false);
        } else if (layout.getOpenStatus() != SwipeLayout.Status.Close) {
            layout.close(false);
        }
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        // Clearing before closing means no open state carries over into the new mode. The
        // trackers' later onClose calls then remove nothing.
        openPositions.clear();
        for (SwipeLayout layout : getSwipeLayouts()) {
            layout.close();
        }
    }

    @Override
    public void openItem(int position) {
        // Example in Single mode: with {2} open, openItem(5) leaves {5}, animates the row showing
        // 5 open and closes the row showing 2. If 5 is off screen, only the set changes, and
        // syncState opens the row when 5 is bound.
        if (mode == Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        // The loop iterates a copy, so a callback triggered by open or close that changes
        // shownLayouts cannot break it.
        for (Map.Entry<SwipeLayout, PositionTracker> e : new ArrayList<>(shownLayouts.entrySet())) {
            if (e.getValue().position == position) {
                e.getKey().open();
            } else if (mode == Mode.Single) {
                e.getKey().close();
            }
        }
    }

    @Override
    public void closeItem(int position) {
        // Set has only remove(Object), so the int is boxed and the value is removed, not an index.
        openPositions.remove(position);
        for (Map.Entry<SwipeLayout, PositionTracker> e : new ArrayList<>(shownLayouts.entrySet())) {
            if (e.getValue().position == position) {
                e.getKey().close();
            }
        }
    }

    @Override
    public void closeAllExcept(SwipeLayout swipeLayout) {
        // openPositions is not touched here; each tracker's onClose removes its position when that
        // layout reaches Close.
        for (SwipeLayout layout : getSwipeLayouts()) {
            if (layout != swipeLayout) {
                layout.close();
            }
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        // Returns a copy, so callers cannot change the open set.
        return new ArrayList<>(openPositions);
    }

    @Override
    public void addLayout(SwipeLayout layout) {
        if (!shownLayouts.containsKey(layout)) {
            // -1 marks a layout whose position is not known yet. Until updateConvertView assigns
            // one, its open and close events record -1.
            PositionTracker tracker = new PositionTracker(-1);
            layout.addSwipeListener(tracker);
            shownLayouts.put(layout, tracker);
        }
    }

    @Override
    public void removeLayout(SwipeLayout layout) {
        removeShownLayouts(layout);
    }

    @Override
    public void removeShownLayouts(SwipeLayout swipeLayout) {
        // Removing the tracker also stops this layout from writing to openPositions. The
        // position's stored open state is kept.
        PositionTracker tracker = shownLayouts.remove(swipeLayout);
        if (tracker != null) {
            swipeLayout.removeSwipeListener(tracker);
        }
    }

    @Override
    public List<SwipeLayout> getSwipeLayouts() {
        return new ArrayList<>(shownLayouts.keySet());
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    /** Follows one row's SwipeLayout and records its position's open state. */
    private class PositionTracker extends SwipeListenerAdapter {
        /**
         * Not final: updateConvertView rewrites it whenever the row is reused for another
         * position.
         */
        int position;

        PositionTracker(int position) {
            this.position = position;
        }

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // In Single mode the other rows close as soon as this one starts to move, so two rows
            // are never shown open together during a drag.
            if (mode == Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // A position counts as open only once the surface reaches Open; a row stopped in
            // Middle is not recorded. Example in Single mode: with {3}, opening row 7 fully leaves
            // {7}.
            if (mode == Mode.Single) {
                openPositions.clear();
            }
            openPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            // Called only on reaching Close fully, including the closes started by closeAllExcept.
            openPositions.remove(position);
        }
    }
}
