/*
 * Stand-in for the charting library's PieDataSet (not served): the entries with their colours,
 * the gap between slices and how far a tapped slice moves out. The set's label is not shown.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {

    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace;
    private float selectionShift = 18f;

    public PieDataSet(List<PieEntry> entries, String label) {
        // The label is dropped; the library keeps it for the legend.
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        colors.add(0xFF8CEAFF);
    }

    /** Gap between slices, in dp. */
    public void a(float sliceSpace) {
        // The library clamps the gap to 0..20 dp; this keeps any value.
        this.sliceSpace = sliceSpace;
    }

    /** How far a tapped slice moves out, in dp. */
    public void f(float selectionShift) {
        this.selectionShift = selectionShift;
    }

    /** Slice colours, reused in turn when there are fewer colours than entries. */
    public void a(List<Integer> colors) {
        this.colors = colors;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
