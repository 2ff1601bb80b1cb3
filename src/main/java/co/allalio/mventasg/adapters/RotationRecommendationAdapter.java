/*
 * Shows rotation recommendations in a RecyclerView, one row per RotationRecommendation. Each row
 * has "label : value" lines for type, product, MoA, LMR, active ingredient and the catton value.
 * Labels come from string resources, read once in each view holder's constructor and reused on
 * every bind. The product name is read once from DataUtil under "SELECT_NAME_FRUT" when the
 * adapter is built, so every row shows the same name. Row clicks reach the adapter as each row's
 * OnClickListener and are passed on to the listener set with setOnClickListerner.
 */
package co.allalio.mventasg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import co.allalio.mventasg.R;
import co.allalio.mventasg.data.RotationRecommendation;
import co.allalio.mventasg.utils.DataUtil;

import java.util.List;

public class RotationRecommendationAdapter extends RecyclerView.Adapter<RotationRecommendationAdapter.ViewRotationHolder> implements View.OnClickListener {

    private Context context;

    private List<RotationRecommendation> rotationRecommendationList;
private View.OnClickListener listener;
private DataUtil dataUtil;
    private String NAME_PRODUCT;

    public RotationRecommendationAdapter(List<RotationRecommendation> rotationRecommendationList, Context context){
        this.rotationRecommendationList = rotationRecommendationList;
        this.context = context;

        dataUtil = new DataUtil(this.context);
        // Read only here: a later change to the stored name is not picked up until a new adapter
        // is built. The default "" leaves the product line as the label followed by " : ".
        NAME_PRODUCT =   dataUtil.getString("SELECT_NAME_FRUT", "");
    }


    @Override
    public ViewRotationHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_rotation_recomendation, parent, false);
        view.setOnClickListener(this);

    return new ViewRotationHolder( view);

    }

    @Override
    public void onBindViewHolder(RotationRecommendationAdapter.ViewRotationHolder holder, int position) {

        RotationRecommendation comment = rotationRecommendationList.get(position);

        // String concatenation turns a null value into the text "null", and the trailing "" has no
        // effect. For example, a type of "A" shows as the type label followed by " : A".
        holder.textType.setText(holder.txtType + " : " +comment.getType()+"");
        holder.textProduct.setText(holder.txtProduct +" : " + NAME_PRODUCT +"");
        // Unlike the other lines, the MoA label is a literal and is not taken from resources.
        holder.textMoa.setText("MoA : " +comment.getMoa()+"");
        holder.textImr.setText(holder.txtImr + " : " +comment.getLmr()+"");
        holder.textActive.setText(holder.txtActive + " : " +comment.getActive_ingredient()+"");
        holder.catton.setText(holder.textCattox + " : " +comment.getCatton()+"");

    }

    @Override
    public int getItemCount() {
        return rotationRecommendationList.size();
    }
    /**
     * Holds the row's text views and the label strings that onBindViewHolder puts in front of each
     * value.
     */
    public class ViewRotationHolder extends RecyclerView.ViewHolder  {
        TextView textType, textActive, textImr, textMoa, catton, txtDose, textProduct;

        String  txtType,txtActive, txtImr,txtProduct;
        String textDoce;
        String textCattox;

        public ViewRotationHolder(View itemView) {
            super(itemView);

            // Label lookups run once per holder instead of on every bind.
            txtActive = itemView.getResources().getString(R.string.ACTIVE_INGREDIENT);
            textDoce  = itemView.getResources().getString(R.string.DOSE);
            txtImr    = itemView.getResources().getString(R.string.UCHUVA_LMR);
            textCattox= itemView.getResources().getString(R.string.CAT_TOX);
            txtType   = itemView.getResources().getString(R.string.TYPE);
            txtProduct   = itemView.getResources().getString(R.string.name_product);

            textType = (TextView) itemView.findViewById(R.id.txtType);
            textActive = (TextView) itemView.findViewById(R.id.txtActiveIngre);
            textImr = (TextView) itemView.findViewById(R.id.txtImr);
            textMoa = (TextView) itemView.findViewById(R.id.txtMoa);
            catton = (TextView) itemView.findViewById(R.id.txtCattox);
            txtDose = (TextView) itemView.findViewById(R.id.txtDose);
            textProduct = (TextView) itemView.findViewById(R.id.txtProduct);
        }
    }
    /**
     * Replaces any earlier listener; with null, row clicks are ignored.
     */
    public void setOnClickListerner(View.OnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if(listener != null){
            listener.onClick(v);
        }

    }
}
