// Stand-in for the ChatKit library's MessagesListAdapter: code-built message rows with day headers, incoming or outgoing by sender id.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;
import com.stfalcon.chatkit.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MessagesListAdapter.Holder> {

    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    private final String senderId;
    private final ImageLoader imageLoader;
    // Index 0 is the newest message, drawn at the bottom of the reversed list.
    private final List<MESSAGE> items = new ArrayList<>();
    private OnMessageClickListener<MESSAGE> onMessageClickListener;
    private DateFormatter.Formatter dateHeadersFormatter;
    private RecyclerView recyclerView;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    /**
     * The scroll flag is ignored: the list jumps to the newest message whenever it is attached to
     * a RecyclerView, while the library scrolls only when scroll is true.
     */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> onMessageClickListener) {
        this.onMessageClickListener = onMessageClickListener;
    }

    public void setDateHeadersFormatter(DateFormatter.Formatter dateHeadersFormatter) {
        this.dateHeadersFormatter = dateHeadersFormatter;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context c = parent.getContext();
        int p = dp(c, 8);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(p, p / 2, p, p / 2);
        root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final Holder h = new Holder(root);
        h.header = new TextView(c);
        h.header.setGravity(Gravity.CENTER);
        h.header.setTextSize(12);
        root.addView(h.header, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        h.row = new LinearLayout(c);
        root.addView(h.row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        h.avatar = new ImageView(c);
        h.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(c, 40), dp(c, 40));
        lp.rightMargin = p;
        h.row.addView(h.avatar, lp);
        h.bubble = new LinearLayout(c);
        h.bubble.setOrientation(LinearLayout.VERTICAL);
        h.bubble.setPadding(p, p, p, p);
        h.row.addView(h.bubble, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        h.text = new TextView(c);
        h.text.setTextSize(16);
        h.bubble.addView(h.text);
        h.image = new ImageView(c);
        h.image.setAdjustViewBounds(true);
        h.image.setMaxWidth(dp(c, 200));
        h.image.setMaxHeight(dp(c, 200));
        h.bubble.addView(h.image);
        h.time = new TextView(c);
        h.time.setTextSize(10);
        h.bubble.addView(h.time);
        root.setOnClickListener(v -> {
            int position = h.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // With no listener set, a tap throws here; the library checks for null and skips
                // the call.
                onMessageClickListener.onMessageClick(items.get(position));
            }
        });
        return h;
    }

    @Override
    public void onBindViewHolder(Holder h, int position) {
        MESSAGE m = items.get(position);
        Date date = m.getCreatedAt();
        // A day header goes above the oldest message of each day; older messages sit at higher positions.
        boolean newDay = position == items.size() - 1 || !DateFormatter.isSameDay(date, items.get(position + 1).getCreatedAt());
        h.header.setVisibility(newDay ? View.VISIBLE : View.GONE);
        if (newDay) {
            // A null dateHeadersFormatter throws here; the library falls back to its
            // day-month-year template when none is set or it returns null.
            h.header.setText(dateHeadersFormatter.format(date));
        }
        boolean outgoing = senderId.equals(m.getUser().getId());
        h.row.setGravity(outgoing ? Gravity.END : Gravity.START);
        String avatar = m.getUser().getAvatar();
        boolean showAvatar = !outgoing && avatar != null && !avatar.isEmpty();
        h.avatar.setVisibility(showAvatar ? View.VISIBLE : View.GONE);
        if (showAvatar) {
            imageLoader.loadImage(h.avatar, avatar);
        }
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(h.itemView.getContext(), 8));
        bg.setColor(outgoing ? 0xFFFFDDB0 : 0xFFEEEEEE);
        h.bubble.setBackground(bg);
        String text = m.getText();
        h.text.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        h.text.setText(text);
        String url = m instanceof MessageContentType.Image ? ((MessageContentType.Image) m).getImageUrl() : null;
        boolean showImage = url != null && !url.isEmpty();
        h.image.setVisibility(showImage ? View.VISIBLE : View.GONE);
        if (showImage) {
            imageLoader.loadImage(h.image, url);
        }
        h.time.setText(DateFormatter.format(date, DateFormatter.Template.TIME));
    }

    private static int dp(Context c, int v) {
        return (int) (v * c.getResources().getDisplayMetrics().density + 0.5f);
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView header, text, time;
        LinearLayout row, bubble;
        ImageView avatar, image;

        Holder(View itemView) {
            super(itemView);
        }
    }
}
