package com.zaltavia.content;

import static com.zaltavia.content.ContentTestSupport.await;
import static com.zaltavia.content.ContentTestSupport.mainScreenTab;
import static com.zaltavia.content.ContentTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zaltavia.module_joke.ContentDetailsActivity;
import com.zaltavia.module_joke.R;
import com.zaltavia.module_joke.adapter.ContentDetailsAdapter;
import com.zaltavia.module_joke.adapter.HomeAdapter;
import com.zaltavia.module_joke.MainActivity;
import com.zaltavia.module_joke.data.Item;
import com.zaltavia.module_joke.databinding.JokeHeaderHomeBinding;
import com.zaltavia.module_joke.fragment.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JokeTabTest {

    @Before
    public void setUp() throws Exception {
        ContentTestSupport.start();
    }

    @After
    public void tearDown() {
        ContentTestSupport.stop();
    }

    private static int count(TextView t) {
        return Integer.parseInt(t.getText().toString().trim());
    }

    @Test
    public void feedVotesToggleAndDetailListsCommentsWithVotesAndPublishBox() throws Exception {
        // the main screen's tab of this page type: its fragment from the provider ARouter finds
        Fragment home = mainScreenTab(21, HomeFragment.class);
        AppCompatActivity a = (AppCompatActivity) home.requireActivity();
        RecyclerView rv = home.requireView().findViewById(R.id.mRecyclerView);
        HomeAdapter adapter = (HomeAdapter) rv.getAdapter();
        await("jokes", () -> adapter.getData().size() == 6 && rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals(1, adapter.getHeaderLayoutCount());
        JokeHeaderHomeBinding header = DataBindingUtil.getBinding(adapter.getHeaderLayout().getChildAt(0));
        assertNotNull(header.getViewModel());

        // like, then dislike: the dislike withdraws the like
        Item joke = adapter.getData().get(0);
        int zan = Integer.parseInt(joke.getZan());
        int cai = Integer.parseInt(joke.getCai());
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_zan).performClick();
        assertTrue(joke.getIszan());
        assertEquals(zan + 1, Integer.parseInt(joke.getZan()));
        idle();
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_cai).performClick();
        assertFalse(joke.getIszan());
        assertTrue(joke.getIscai());
        assertEquals(zan, Integer.parseInt(joke.getZan()));
        assertEquals(cai + 1, Integer.parseInt(joke.getCai()));
        idle();

        // the joke opens its details: the comments from the asset, as many as the joke's count
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ContentDetailsActivity.class.getName(), open.getComponent().getClassName());
        ContentDetailsActivity d = Robolectric.buildActivity(ContentDetailsActivity.class, open).setup().get();
        RecyclerView comments = d.findViewById(R.id.mRecyclerView);
        ContentDetailsAdapter commentAdapter = (ContentDetailsAdapter) comments.getAdapter();
        int expected = Math.min(8, Integer.parseInt(joke.getComment()));
        await("comments", () -> commentAdapter.getData().size() == expected);

        // header votes start from the joke's and toggle the same way
        TextView tvZan = d.findViewById(R.id.tv_zan);
        TextView tvCai = d.findViewById(R.id.tv_cai);
        assertTrue(d.getCaiChecked$app());
        d.findViewById(R.id.img_zan).performClick();
        assertTrue(d.getZanChecked$app());
        assertFalse(d.getCaiChecked$app());
        assertEquals(zan + 1, count(tvZan));
        assertEquals(cai, count(tvCai));
        d.findViewById(R.id.img_cai).performClick();
        assertTrue(d.getCaiChecked$app());
        assertEquals(zan, count(tvZan));
        assertEquals(cai + 1, count(tvCai));

        // publish box: empty input is refused, text goes to review
        d.findViewById(R.id.btnPublish).performClick();
        assertTrue(ShadowToast.showedToast("喜欢就留下你的评论！"));
        EditText input = d.findViewById(R.id.etSearch);
        input.setText("好笑");
        d.findViewById(R.id.btnPublish).performClick();
        assertTrue(ShadowToast.showedToast("评论审核中..."));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void routeOpensTheJokesScreen() {
        ARouter.getInstance().build("/moduleCoreJOKE/MainActivity").navigation();
        Intent route = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, route).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getCanonicalName()) instanceof HomeFragment);
    }
}
