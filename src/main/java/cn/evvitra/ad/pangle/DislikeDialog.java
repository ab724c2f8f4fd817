/*
 * Shows a dialog that lists ad filter words so the user can pick one, then hands that pick to a
 * registered listener. The constructor flattens nested words into one list. The inner adapter
 * reads that list and builds one centred text row per word. onCreate connects the adapter and the
 * click handling to the list view from the layout. Call setListener before any row is clicked,
 * because without a listener a click only closes the dialog.
 */
package cn.evvitra.ad.pangle;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.evvitra.ad.R;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

public class DislikeDialog extends TTDislikeDialogAbstract {

    /**
     * Holds only leaf words after flattening. It is built once in the constructor and is never
     * null afterwards, because flattenWords always returns a new list.
     */
    final List<FilterWord> filterWords;

    public DislikeDialog(@NonNull Context context, List<FilterWord> filterWords) {
        super(context);
        this.filterWords = flattenWords(filterWords);
    }

    @Override
    public int getLayoutId() {
        return R.layout.evvitra_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // onCreate looks up the same id, so these two must stay in step.
        return new int[]{R.id.lv_evvitra_dislike_custom};
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TTDislikeListView ttDislikeListView = (TTDislikeListView) findViewById(R.id.lv_evvitra_dislike_custom);
        FilterWordAdapter adapter = new FilterWordAdapter();
        ttDislikeListView.setAdapter(adapter);
        ttDislikeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes first, so it closes even when no listener is set or the item
                // lookup fails.
                dismiss();
                if (listener != null) {
                    FilterWord filterWord = null;
                    // Any failure while fetching or casting the item is swallowed, and the
                    // listener then receives null.
                    try {
                        filterWord = (FilterWord) parent.getAdapter().getItem(position);
                    }catch (Throwable e) {
                        //ignore
                    }
                    listener.onWordSelected(filterWord);
                }
            }
        });
    }

    private OnWordSelectedListener listener;

    public void setListener(OnWordSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Recursively replaces each word that has second options with those options and drops the
     * parent itself. For example, [A, B{C, D}] becomes [A, C, D]. A null input, or a parent whose
     * options are null, adds nothing.
     */
    private List<FilterWord> flattenWords(List<FilterWord> filterWords) {
        List<FilterWord> out = new ArrayList<>();
        if (filterWords != null) {
            for (FilterWord filterWord : filterWords) {
                if (filterWord.hasSecondOptions()) {
                    List<FilterWord> so = filterWord.getOptions();
                    out.addAll(flattenWords(so));
                } else {
                    out.add(filterWord);
                }
            }
        }
        return out;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return filterWords == null ? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null ? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // Each row is a newly built TextView with 40-pixel padding on every side; convertView
            // is not reused.
            TextView textView = new TextView(getContext());
            textView.setPadding(40, 40, 40, 40);
            textView.setTextColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setText(filterWord.getName());
            return textView;
        }
    }

    /**
     * Receives the chosen word, or null when the clicked item could not be read.
     */
    public interface OnWordSelectedListener {
        /**
         * @param filterWord 点击Item后所选择关键字
         */
        void onWordSelected(FilterWord filterWord);
    }
}
