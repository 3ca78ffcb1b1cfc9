/*
 * Lets the user split the cached channel list into a shown grid and a hidden grid, and reorder the
 * shown grid. onCreateView sorts the list returned by getChannels into mShown and mHidden by each
 * channel's isShow flag. Two ChannelAdapter instances share these lists crosswise, so a tap
 * removes a channel from one list and appends it to the other. Drags in the shown grid pass
 * through ItemTouchHelper to onItemMove. onDismiss rebuilds one list, resets every isShow flag
 * from membership in mShown, writes the list back through setChannels and CacheManager, then
 * notifies the listener. Subclasses vary only getChannels, setChannels and getKind.
 */
package com.zenratia.can.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenratia.can.R;
import com.zenratia.can.bean.Channel;
import com.zenratia.can.bean.ChannelRoot;
import com.zenratia.can.utils.CacheManager;
import com.zenratia.can.widget.drag.helper.OnDragVHListener;
import com.zenratia.can.widget.drag.helper.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Chooses which channels show, and in which order: a tap moves a channel between the shown and the hidden
 * grid, a long press drags it within the shown grid. On dismiss the choice is kept in the cached ChannelRoot,
 * then the listener set with setOnDismissListener is told.
 */
public class ChannelDialogFragment extends DialogFragment implements OnItemMoveListener {

    /**
     * Both adapters hold these same list objects, so the lists are cleared and refilled in place
     * and never replaced. Each cached channel goes into exactly one of them, and taps only move it
     * between the two.
     */
    private final List<Channel> mShown = new ArrayList<>();
    private final List<Channel> mHidden = new ArrayList<>();
    private ChannelAdapter mShownAdapter;
    private ChannelAdapter mHiddenAdapter;
    private DialogInterface.OnDismissListener mOnDismissListener;

    public static ChannelDialogFragment newInstance() {
        return new ChannelDialogFragment();
    }

    /**
     * Hook for subclasses that picks which list of the cached root the dialog edits. A null result
     * leaves both grids empty.
     */
    protected List<Channel> getChannels(ChannelRoot root) {
        return root.getChannels();
    }

    /**
     * Counterpart of getChannels: it stores the edited list back on the same field of the root.
     */
    protected void setChannels(ChannelRoot root, List<Channel> channels) {
        root.setChannels(channels);
    }

    /** What the grids hold, in the titles "我的…" and "更多…". */
    protected String getKind() {
        return "频道";
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog's own title bar, and theme 0 keeps the default dialog
        // theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_channel, container, false);
        // Cleared first so that a recreated view does not append to channels left over from an
        // earlier view of this same fragment.
        mShown.clear();
        mHidden.clear();
        List<Channel> channels = getChannels(CacheManager.getInstance().getChannelRoot());
        if (channels != null) {
            for (Channel channel : channels) {
                (channel.isShow() ? mShown : mHidden).add(channel);
            }
        }
        ((TextView) view.findViewById(R.id.tv_shown)).setText("我的" + getKind());
        ((TextView) view.findViewById(R.id.tv_hidden)).setText("更多" + getKind());
        // Each adapter gets its own list plus the other list, which is where a tapped chip is
        // moved.
        mShownAdapter = new ChannelAdapter(mShown, mHidden);
        mHiddenAdapter = new ChannelAdapter(mHidden, mShown);
        RecyclerView shownView = setupGrid(view, R.id.recycler_shown, mShownAdapter);
        setupGrid(view, R.id.recycler_hidden, mHiddenAdapter);
        // The drag flags allow all four directions and the swipe flags are 0, so swiping is off.
        // The helper is attached only to the shown grid, so hidden channels cannot be reordered.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // Returning true tells ItemTouchHelper the move was applied, and it keeps calling
                // onMove as the dragged chip passes further chips.
                onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
                // Highlights the picked-up chip. The instanceof check also covers a null holder.
                if (viewHolder instanceof OnDragVHListener) {
                    ((OnDragVHListener) viewHolder).onItemSelected();
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            // Runs when the drag and its settle animation end, and clears the selected state set
            // in onSelectedChanged.
            @Override
            public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                ((OnDragVHListener) viewHolder).onItemFinish();
                super.clearView(recyclerView, viewHolder);
            }
        }).attachToRecyclerView(shownView);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // the screen's width, so each chip of the 4-column grid shows its whole name
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Four columns per row. The RecyclerView is returned so the drag helper can be attached to the
     * shown grid.
     */
    private RecyclerView setupGrid(View view, int id, ChannelAdapter adapter) {
        RecyclerView recyclerView = view.findViewById(id);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Swaps rather than shifts the two channels: dragging A from 0 over B at 1, then over C at
        // 2, turns [A,B,C] into [B,A,C] and then [B,C,A].
        Collections.swap(mShown, fromPosition, toPosition);
        mShownAdapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Shown channels come first in their dragged order, then hidden ones in arrival order. For
        // example, shown [B,A] and hidden [C] give [B,A,C] with flags true, true, false.
        List<Channel> channels = new ArrayList<>(mShown);
        channels.addAll(mHidden);
        for (Channel channel : channels) {
            // contains compares with Channel.equals and scans mShown for every channel.
            channel.setShow(mShown.contains(channel));
        }
        ChannelRoot root = CacheManager.getInstance().getChannelRoot();
        setChannels(root, channels);
        // The root is fetched from the cache, its list is replaced, and the same root object is
        // handed back to CacheManager.
        CacheManager.getInstance().setChannelRoot(root);
        // The listener runs after the cache is updated and after the dialog's own dismiss
        // handling.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }
    }

    /**
     * Inner, not static, so a click can reach mShown, mHiddenAdapter and mShownAdapter.
     */
    private class ChannelAdapter extends RecyclerView.Adapter<ChannelHolder> {

        private final List<Channel> mItems;
        private final List<Channel> mOther;

        ChannelAdapter(List<Channel> items, List<Channel> other) {
            mItems = items;
            mOther = other;
        }

        @NonNull
        @Override
        public ChannelHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final ChannelHolder holder = new ChannelHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_channel, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because earlier taps shift positions. It
                    // is NO_POSITION while the holder is being removed.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Example: tapping position 1 of shown [A,B,C] with hidden [D] leaves shown
                    // [A,C] and hidden [D,B]. The adapter of the other list, chosen by identity
                    // with mShown, is then told of an insert at index 1.
                    mOther.add(mItems.remove(position));
                    notifyItemRemoved(position);
                    (mItems == mShown ? mHiddenAdapter : mShownAdapter).notifyItemInserted(mOther.size() - 1);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ChannelHolder holder, int position) {
            ((TextView) holder.itemView).setText(mItems.get(position).getName());
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }

    /**
     * Drag feedback is only the item view's selected state, and how that looks depends on the item
     * layout.
     */
    private static class ChannelHolder extends RecyclerView.ViewHolder implements OnDragVHListener {

        ChannelHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onItemSelected() {
            itemView.setSelected(true);
        }

        @Override
        public void onItemFinish() {
            itemView.setSelected(false);
        }
    }
}
