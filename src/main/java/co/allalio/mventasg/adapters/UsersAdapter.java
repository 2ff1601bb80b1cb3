package co.allalio.mventasg.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.MessageUser;
import co.allalio.mventasg.database.MessageDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists message users. Role 5 rows are shown as a notification entry rather than as a person.
 */
public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.ViewHolder> {


    private Context context;
    private List<MessageUser> dataset;
    private OnUserClickListener onUserClickListener;
    private MessageDAO messageDAO;

    public UsersAdapter(Context context, OnUserClickListener onUserClickListener) {
        this.context = context;
        this.dataset = new ArrayList<>();
        this.onUserClickListener = onUserClickListener;
        this.messageDAO = new MessageDAO(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_lista_usuarios, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageUser element = dataset.get(position);
        context.getResources();

        // Set before the role check so that role 5 can overwrite the code with notification text.
        holder.textView1.setText(element.getCode());
        holder.textView2.setText(element.getName());

        // For role 5, textView1 shows the no-new-notifications text unless the unread check below
        // replaces it.
        if (element.getRole() == 5){
            holder.textView3.setText(context.getString(R.string.lb_notification));
            holder.textView1.setText(context.getString(R.string.lb_no_new_notifications));
            holder.imageView1.setImageResource(R.drawable.advertencia);
        }

        messageDAO.getFlagMessage(element.getCode());
        int unread = element.getNewMessages();

        // Comes after the role block, so for role 5 the new-notifications text wins over the
        // no-new text.
        if (unread > 0) {
            // ARGB with full alpha, which is opaque green.
            holder.textView2.setTextColor(0xFF00FF00);
            holder.textView2.setTypeface(null, Typeface.BOLD);

            if (element.getRole() == 5){
                holder.textView1.setText(context.getString(R.string.lb_you_have_new_notifications));
            }

        }

        // Bound again on each bind, so clicks report the element the recycled holder currently
        // shows.
        holder.setOnItemClickListener(element, onUserClickListener);
    }

    @Override
    public int getItemCount() {
        return dataset.size();
    }

    /**
     * Replaces the list with a copy of the given entries and redraws every row.
     */
    public void addAll(List<MessageUser> dataset) {
        this.dataset.clear();
        this.dataset.addAll(dataset);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView1)
        TextView textView1;
        @BindView(R.id.textView2)
        TextView textView2;
        /**
         * This field is bound from R.id.imageView2, not from an id named imageView.
         */
        @BindView(R.id.imageView2)
        ImageView imageView;
        @BindView(R.id.textView3)
        TextView textView3;

        @BindView(R.id.imageView1)
        ImageView imageView1;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setOnItemClickListener(final MessageUser element, final OnUserClickListener onUserClickListener) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onUserClickListener.onItemClick(element);
                }
            });
        }
    }
}
