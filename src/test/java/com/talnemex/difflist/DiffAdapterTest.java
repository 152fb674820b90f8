/*
 * Drives a DiffAdapter through showItems and records each change notification as a short string,
 * then compares the whole list of strings. Every test starts from the same three rows. Row
 * equality covers both id and text, while OtherRow reuses an id under a different class. Each test
 * therefore expects an exact list of events: a rebind, a move, a removal followed by an insertion,
 * or an insertion.
 */
package com.talnemex.difflist;

import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import static org.junit.Assert.assertEquals;

/**
 * DiffAdapter.showItems tells the list what changed by item id: a row whose item keeps its id is
 * rebound or moved, never removed and inserted again.
 */
@RunWith(RobolectricTestRunner.class)
public class DiffAdapterTest {
    /**
     * The adapter starts empty; observe fills it before each test.
     */
    private final DiffAdapter adapter = new DiffAdapter(Collections.emptyList());
    private final List<String> events = new ArrayList<>();

    @Before
    public void observe() {
        // These rows are shown before the observer is registered, so their initial insertion is
        // not recorded in events.
        adapter.showItems(Arrays.<Object>asList(new Row("1", "a"), new Row("2", "b"), new Row("3", "c")));
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // The payload is ignored. Each change is recorded as "changed start+count".
                events.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are recorded as "moved from>to" with no count.
                events.add("moved " + fromPosition + ">" + toPosition);
            }
        });
    }

    @Test
    public void sameIdWithNewContentIsRebound() {
        // Only row 2's text differs, b to B, under the same id, so a single change at position 1
        // is expected.
        adapter.showItems(Arrays.<Object>asList(new Row("1", "a"), new Row("2", "B"), new Row("3", "c")));
        assertEquals(Collections.singletonList("changed 1+1"), events);
    }

    @Test
    public void reorderedIdsAreMoved() {
        adapter.showItems(Arrays.<Object>asList(new Row("3", "c"), new Row("1", "a"), new Row("2", "b")));
        // Row 3 jumps from index 2 to 0 while rows 1 and 2 keep their order, so one move from 2 to
        // 0 is enough.
        assertEquals(Collections.singletonList("moved 2>0"), events);
    }

    @Test
    public void sameIdOfAnotherClassIsAnotherItem() {
        adapter.showItems(Arrays.<Object>asList(new Row("1", "a"), new OtherRow("2"), new Row("3", "c")));
        // OtherRow "2" shares its id with Row "2" but is another class. It is reported as a
        // removal and an insertion at position 1, not a rebind.
        assertEquals(Arrays.asList("removed 1+1", "inserted 1+1"), events);
    }

    @Test
    public void theSameListChangedAndShownAgainIsUpdated() {
        // The second showItems receives the same list object, now one row longer. It must still
        // report the fourth row as inserted at position 3.
        final List<Object> rows = new ArrayList<>(Arrays.<Object>asList(new Row("1", "a"), new Row("2", "b"), new Row("3", "c")));
        adapter.showItems(rows);
        rows.add(new Row("4", "d"));
        adapter.showItems(rows);
        assertEquals(Collections.singletonList("inserted 3+1"), events);
    }

    private static class Row implements WithId {
        final String id;
        final String text;

        Row(String id, String text) {
            this.id = id;
            this.text = text;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            // Equality covers the text as well as the id, so an item with a kept id and new text
            // counts as changed and is rebound.
            return o instanceof Row && ((Row) o).id.equals(id) && ((Row) o).text.equals(text);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, text);
        }
    }

    /**
     * OtherRow does not override equals, so it uses identity equality.
     */
    private static class OtherRow implements WithId {
        final String id;

        OtherRow(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }
    }
}
