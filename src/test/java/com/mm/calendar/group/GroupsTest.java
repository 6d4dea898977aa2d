/*
 * Checks two parts of the grouped list code: ShichenAdapter's binding of 时辰 rows parsed from JSON,
 * and how StickyHeaderDecoration maps adapter positions to the groups of an ExpandableAdapter.
 * Rows are bound by calling onCreateViewHolder and onBindViewHolder directly, without any layout
 * pass. The header test calls setGroupData again after setFirstGroupOffset, and the second map it
 * asserts comes from that call.
 */
package com.mm.calendar.group;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ivali.calendar.R;
import com.mm.calendar.adapter.ShichenAdapter;
import com.mm.calendar.bean.YellowBean2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The 时辰 list's rows and the group headers under it. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    @Test
    public void shichenRowShowsHoursAndNoneForEmptyLists() {
        // The first row has an empty 宜 and the second has no 忌 key; both must show 无. Hours become
        // two digits with ":00", so 1 reads "01:00", and the first row's span past midnight, 23 to
        // 1, is shown as given.
        List<YellowBean2.DataBean.ShichenBean> list = Arrays.asList(new Gson().fromJson(
                "[{\"name\":\"甲子\",\"hour_start\":23,\"hour_end\":1,\"yi\":\"\",\"ji\":\"祈福 出行\"},"
                        + "{\"name\":\"乙丑\",\"hour_start\":1,\"hour_end\":3,\"yi\":\"嫁娶\"}]",
                YellowBean2.DataBean.ShichenBean[].class));
        ShichenAdapter adapter = new ShichenAdapter(RuntimeEnvironment.getApplication());
        adapter.setShichenList(list);
        RecyclerView parent = new RecyclerView(RuntimeEnvironment.getApplication());
        parent.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        assertEquals(2, adapter.getItemCount());
        assertRow(adapter, parent, 0, "甲子时", "23:00-01:00", "宜：无", "忌：祈福 出行");
        assertRow(adapter, parent, 1, "乙丑时", "01:00-03:00", "宜：嫁娶", "忌：无");
    }

    private static void assertRow(ShichenAdapter adapter, RecyclerView parent, int position, String... texts) {
        // A fresh holder per row, so no text from an earlier bind can remain.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        // The ids are in the same order as the expected texts: name, time, 宜, 忌.
        int[] ids = {R.id.name, R.id.time, R.id.yi, R.id.ji};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) holder.itemView.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void headersStartEachGroupWithAndWithoutFirstGroupOffset() {
        // Item holders wrap bare Views, since only counts and group positions are checked.
        ExpandableAdapter<String, String> adapter = new ExpandableAdapter<String, String>(RuntimeEnvironment.getApplication()) {
            @Override
            protected RecyclerView.ViewHolder createItemViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            protected void bindItemViewHolder(RecyclerView.ViewHolder holder, String item, int position) {
            }
        };
        LinkedHashMap<String, List<String>> groups = new LinkedHashMap<>();
        groups.put("A", Arrays.asList("a1", "a2"));
        groups.put("B", Arrays.asList("b1", "b2", "b3"));
        adapter.setData(groups, Arrays.asList("A", "B"));
        // Two items plus three gives 5; the group titles add no rows.
        assertEquals(5, adapter.getItemCount());

        StickyHeaderDecoration<String, String> decoration = new StickyHeaderDecoration<>();
        decoration.setGroupData(adapter);
        // Without the offset, each header sits at its group's first item: A at 0, and B at 2,
        // after a1 and a2. findGroup gives the group covering a position: 1 is a2 in A, and 4 is
        // b3 in B.
        assertEquals(2, decoration.headers.size());
        assertEquals("A", decoration.headers.get(0));
        assertEquals("B", decoration.headers.get(2));
        assertEquals("A", decoration.findGroup(1));
        assertEquals("B", decoration.findGroup(4));
        decoration.setHeaderHeight(40);
        Rect offsets = new Rect();
        // The top offset is the 40 px header height only at a position that starts a group, 2
        // here, and 0 elsewhere, e.g. 3; null view and parent are accepted.
        decoration.setItemOffsets(offsets, null, null, 2);
        assertEquals(40, offsets.top);
        decoration.setItemOffsets(offsets, null, null, 3);
        assertEquals(0, offsets.top);

        // With the offset each header moves one position down, A to 1 and B to 3, and position 0
        // belongs to no group, so findGroup gives null.
        decoration.setFirstGroupOffset(true);
        decoration.setGroupData(adapter);
        assertEquals("A", decoration.headers.get(1));
        assertEquals("B", decoration.headers.get(3));
        assertEquals(null, decoration.findGroup(0));
    }
}
