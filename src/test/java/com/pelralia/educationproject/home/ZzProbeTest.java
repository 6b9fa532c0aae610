package com.pelralia.educationproject.home;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelralia.educationproject.AppTestSupport;
import com.pelralia.educationproject.mvp.home.fragment.SearchContentFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.yst.education.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ZzProbeTest {
    @Test
    public void probe() throws Exception {
        AppTestSupport.prepare();
        Activity main = AppTestSupport.startMain();
        HomeViews.feed(main);
        main.findViewById(R.id.btn_search).performClick();
        Activity search = AppTestSupport.follow(main);
        TextView box = search.findViewById(R.id.et_search);
        box.setText("会计");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = AppTestSupport.follow(search);
        SearchContentFragment products = null;
        for (Fragment f : ((FragmentActivity) results).getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchContentFragment && f.getArguments().getInt("position") == 0) products = (SearchContentFragment) f;
        }
        RecyclerView list = products.getView().findViewById(R.id.recyclerView);
        AppTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        RefreshLayout refresh = products.getView().findViewById(R.id.refreshLayout);
        System.out.println("DBG state=" + refresh.getState());
        System.out.println("DBG lm=" + refresh.autoLoadMore() + " " + refresh.getState());
        for (int i = 0; i < 20; i++) { shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100)); System.out.println("DBG " + i + " " + refresh.getState() + " n=" + list.getAdapter().getItemCount()); }
    }
}
