// Stand-in for the ChatKit library's DialogsListAdapter: inflates the app's row layout and fills its dialog* views by id name.
package com.stfalcon.chatkit.dialogs;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class DialogsListAdapter<DIALOG extends IDialog> extends RecyclerView.Adapter<DialogsListAdapter.Holder> {

    public interface OnDialogClickListener<DIALOG extends IDialog> {
        void onDialogClick(DIALOG dialog);
    }

    public interface OnDialogLongClickListener<DIALOG extends IDialog> {
        void onDialogLongClick(DIALOG dialog);
    }

    private final int itemLayoutId;
    private final ImageLoader imageLoader;
    private final List<DIALOG> items = new ArrayList<>();
    private OnDialogClickListener<DIALOG> onDialogClickListener;
    private OnDialogLongClickListener<DIALOG> onDialogLongClickListener;
    private DateFormatter.Formatter datesFormatter;

    public DialogsListAdapter(int itemLayoutId, ImageLoader imageLoader) {
        this.itemLayoutId = itemLayoutId;
        this.imageLoader = imageLoader;
    }

    public void setOnDialogClickListener(OnDialogClickListener<DIALOG> onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setOnDialogLongClickListener(OnDialogLongClickListener<DIALOG> onDialogLongClickListener) {
        this.onDialogLongClickListener = onDialogLongClickListener;
    }

    public void setDatesFormatter(DateFormatter.Formatter datesFormatter) {
        this.datesFormatter = datesFormatter;
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void addItem(DIALOG dialog) {
        items.add(dialog);
        notifyItemInserted(items.size() - 1);
    }

    public void deleteById(String id) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId().equals(id)) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder h = new Holder(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
        h.itemView.setOnClickListener(v -> {
            int position = h.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Unlike the library, which skips the call when no listener is set, a tap or long
                // press with no listener set throws here.
                onDialogClickListener.onDialogClick(items.get(position));
            }
        });
        h.itemView.setOnLongClickListener(v -> {
            int position = h.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onDialogLongClickListener.onDialogLongClick(items.get(position));
            }
            return true;
        });
        return h;
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        DIALOG dialog = items.get(position);
        h.name.setText(dialog.getDialogName());
        load(h.avatar, dialog.getDialogPhoto());
        IMessage last = dialog.getLastMessage();
        h.lastMessage.setText(last.getText());
        // A formatter is required here; the library falls back to its own date text when
        // datesFormatter is null or returns null.
        h.date.setText(datesFormatter.format(last.getCreatedAt()));
        load(h.lastMessageUserAvatar, last.getUser().getAvatar());
        int unread = dialog.getUnreadCount();
        h.unreadBubble.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        h.unreadBubble.setText(String.valueOf(unread));
    }

    private void load(ImageView view, String url) {
        if (view != null && url != null && !url.isEmpty()) {
            imageLoader.loadImage(view, url);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, date, lastMessage, unreadBubble;
        final ImageView avatar, lastMessageUserAvatar;

        Holder(View itemView) {
            super(itemView);
            name = find("dialogName");
            date = find("dialogDate");
            lastMessage = find("dialogLastMessage");
            unreadBubble = find("dialogUnreadBubble");
            avatar = find("dialogAvatar");
            lastMessageUserAvatar = find("dialogLastMessageUserAvatar");
        }

        // By id name in the app's package, so the stand-in does not depend on the app's R.
        private <T extends View> T find(String idName) {
            Context c = itemView.getContext();
            return itemView.findViewById(c.getResources().getIdentifier(idName, "id", c.getPackageName()));
        }
    }
}
