package it.zenreno.togglestatuswidget;

import java.util.Comparator;

/**
 * Raw Comparator: both arguments are cast to String, so other types throw ClassCastException. Kind
 * 0 selects compareNames, others compareDescending.
 */
public final class StringComparator implements Comparator {
    public final int kind;

    public StringComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return WidgetConfigureRecyclerView.compareNames((String) obj, (String) obj2);
            default:
                return WidgetConfigureRecyclerView.compareDescending((String) obj, (String) obj2);
        }
    }
}
