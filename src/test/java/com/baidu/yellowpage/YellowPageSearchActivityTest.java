package com.baidu.yellowpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.superroot.UiWait;
import com.baidu.yellowpage.model.ItemBean;
import com.baidu.yellowpage.utils.YPUtils;
import com.daldato.optimizer.ui.AppResources.IdResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class YellowPageSearchActivityTest {

    private YellowPageSearchActivity search;

    @Before
    public void setUp() throws Exception {
        YellowPageData.reset();
        // the search box of the yellow-page home opens the search screen
        YellowPageMainActivity home = YellowPageMainActivityTest.start(null);
        home.findViewById(IdResources.search_edit).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(YellowPageSearchActivity.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(YellowPageSearchActivity.class, intent).setup().get();
    }

    private void type(String text) {
        EditText box = (EditText) search.findViewById(IdResources.search_edit);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
    }

    private boolean shown(int id) {
        View view = search.findViewById(id);
        return view != null && view.isShown();
    }

    /** Waits for the search to end and gives the names listed, or null when the empty result shows. */
    private String results() throws Exception {
        assertTrue(UiWait.until(new UiWait.Check() {
            @Override
            public boolean done() {
                return shown(IdResources.search_result) || shown(IdResources.search_empty);
            }
        }));
        if (shown(IdResources.search_empty)) {
            return null;
        }
        ListView list = (ListView) search.findViewById(IdResources.search_result);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((ItemBean) list.getAdapter().getItem(i)).mName).append(';');
        }
        return names.toString();
    }

    private void back() {
        search.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void chineseNameListsTheMatchesOtherInputShowsTheEmptyResult() throws Exception {
        type("快递");
        assertEquals("飞燕快递;捷达快递;云路快递;", results());
        ListView list = (ListView) search.findViewById(IdResources.search_result);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("捷达快递", ((TextView) row.findViewById(IdResources.yp_item_name)).getText().toString());
        row.findViewById(IdResources.yp_item_layout).performClick();
        assertEquals(YellowPageItemDetailActivity.class.getName(),
                shadowOf(search).getNextStartedActivity().getComponent().getClassName());

        type("taxi");
        assertEquals(null, results());
        type("95588");
        assertEquals(null, results());
        type("火星");
        assertEquals(null, results());
    }

    @Test
    public void historyKeepsTheSearchesThatFoundSomethingNewestFirstAndClears() throws Exception {
        assertTrue(!shown(IdResources.search_history_container));
        type("银行");
        results();
        type("火星");
        results();
        type("外卖");
        results();
        back();

        assertTrue(shown(IdResources.search_history_container));
        ListView history = (ListView) search.findViewById(IdResources.search_history_lv);
        assertEquals(2, history.getAdapter().getCount());
        View newest = history.getAdapter().getView(0, null, history);
        assertEquals("外卖", ((TextView) newest.findViewById(IdResources.search_history_record_item_tx)).getText().toString());
        assertEquals("", ((EditText) search.findViewById(IdResources.search_edit)).getText().toString());

        // a kept search runs again from the list
        history.performItemClick(newest, 0, 0);
        assertEquals("好味外卖;川香外卖;老街面馆外卖;", results());
        back();

        search.findViewById(IdResources.tx_clear_history).performClick();
        assertTrue(!shown(IdResources.search_history_container));
        assertTrue(YPUtils.getSearchHistory().isEmpty());
    }

    @Test
    public void hotWordsSearch() throws Exception {
        search.findViewById(IdResources.history_hot_taxi).performClick();
        assertEquals("出租车", ((EditText) search.findViewById(IdResources.search_edit)).getText().toString());
        assertEquals("蓝天出租车;顺风出租车;", results());
        back();
        search.findViewById(IdResources.history_hot_bank).performClick();
        assertEquals("东方银行;长城银行;海湾银行;", results());
    }
}
