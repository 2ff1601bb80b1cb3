/*
 * Shows one product's image together with its name and code. The image URL, name and code arrive
 * as intent extras from the launching screen. Picasso loads the URL asynchronously into the image
 * view, while the text views are filled at once. The toolbar's back icon just finishes the
 * activity.
 */
package co.allalio.mventasg.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import co.allalio.mventasg.R;

import com.squareup.picasso.Picasso;

public class PreviewProductImageActivity extends AppCompatActivity {

    ImageView imProductImage;
    TextView tvProductName;
    TextView tvProductCode;

    String urlProductImage;
    String productName;
    String productCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_product_image);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.msg_product_image));

        myToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_back));
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        imProductImage=findViewById(R.id.im_product_image);
        tvProductName=findViewById(R.id.tv_product_name);
        tvProductCode=findViewById(R.id.tv_product_cod_preview);

        //Obtener variables del previewProductImageIntent
        urlProductImage=getIntent().getStringExtra("product_image");
        productName=getIntent().getStringExtra("product_name");
        productCode=getIntent().getStringExtra("product_code");

        //Mostar la imagen
        Picasso.get()
                .load(urlProductImage)
                .resize(1500, 1200)
                .into(imProductImage);

        tvProductName.setText(productName);
        tvProductCode.setText(getString(R.string.code_assets)+productCode);
    }
}
