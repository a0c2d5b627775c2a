/*
 * List adapter for rows that hold a SwipeLayout. getView reuses or builds a row, records which
 * position that row now shows and closes it if the position changed, then lets the subclass fill
 * it. closeAllItems closes every SwipeLayout the adapter has ever bound.
 */
package midetor.hymn.SwipeLayout.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import midetor.hymn.SwipeLayout.SwipeLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 侧滑行列表适配器：子类给出行的侧滑布局id、生成行视图并填值。
 * mItemManger记下每个侧滑行所绑定的位置，行被复用到别的位置时先合上。
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

    protected ItemManger mItemManger = new ItemManger();

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = generateView(position, parent);
        }
        mItemManger.bind(convertView, position);
        fillValues(position, convertView);
        return convertView;
    }

    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    public class ItemManger {
        private final Map<SwipeLayout, Integer> boundPositions = new HashMap<>();

        public void bind(View view, int position) {
            // Every row must contain a SwipeLayout with the id returned for its position.
            SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            Integer last = boundPositions.put(swipeLayout, position);
            // last is unboxed, so positions compare by value. A row reused from position 3 for
            // position 7 closes, while one bound to 3 again stays as it was.
            if (last == null || last != position) {
                swipeLayout.close();
            }
        }

        public void closeAllItems() {
            for (SwipeLayout swipeLayout : boundPositions.keySet()) {
                swipeLayout.close();
            }
        }
    }
}
