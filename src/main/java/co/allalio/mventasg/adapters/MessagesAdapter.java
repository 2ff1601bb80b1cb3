package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation with one user: text and date of each message. Messages sent by the user whose
 * code is given are aligned to the right, received ones to the left.
 */
public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {
    private Context context;
    private List<Message> dataset;
    private OnMessageClickListener onMessageClickListener;
    private String userCode;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text1, text2;

        public ViewHolder(View v) {
            super(v);
            text1 = v.findViewById(R.id.text1);
            text2 = v.findViewById(R.id.text2);
        }
    }

    public MessagesAdapter(Context context, OnMessageClickListener onMessageClickListener, String userCode) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onMessageClickListener = onMessageClickListener;
        this.userCode = userCode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_two_lines, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Message message = dataset.get(position);
        int gravity = userCode.equals(message.getFromCode()) ? Gravity.END : Gravity.START;
        holder.text1.setGravity(gravity);
        holder.text2.setGravity(gravity);
        holder.text1.setText(message.getBody());
        holder.text2.setText(message.getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMessageClickListener.onItemClick(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the rows with the given list.
     */
    public void addAll(List<Message> list) {
        dataset.clear();
        dataset.addAll(list);
    }
}
