package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnono.fivegtopspeedpro.R;

import app.util.CommonUtils;

import java.util.List;

import org.json.JSONObject;

public class NetworkAdapter extends ArrayAdapter {
    public Context context;
    public List<JSONObject> items;

    public NetworkAdapter(Context context, List<JSONObject> items) {
        super(context, R.layout.network_item, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public int getPosition(Object item) {
        return super.getPosition((JSONObject) item);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return createView(i, viewGroup, true);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createView(i, viewGroup, false);
    }

    /** Inflates a row; drop-down rows use white text, others black. The icon is picked from keywords in the entry. */
    public View createView(int i, ViewGroup viewGroup, boolean dropDown) {
        View row = LayoutInflater.from(this.context).inflate(R.layout.network_item, viewGroup, false);
        ImageView imageView = row.findViewById(R.id.icon);
        TextView nameView = row.findViewById(R.id.name);
        TextView infoView = row.findViewById(R.id.info);
        try {
            if (dropDown) {
                nameView.setTextColor(Color.WHITE);
            } else {
                nameView.setTextColor(Color.BLACK);
            }
            if (dropDown) {
                infoView.setTextColor(Color.WHITE);
            } else {
                infoView.setTextColor(Color.BLACK);
            }
            JSONObject entry = this.items.get(i);
            String nameKey = CommonUtils.xorDecode("", "");
            nameView.setText(entry.getString(nameKey));
            String infoKey = CommonUtils.xorDecode("", "");
            infoView.setText(entry.getString(infoKey));
            String iconKey = CommonUtils.xorDecode("", "");
            String lowerCase = entry.getString(iconKey).toLowerCase();
            String dataToken = CommonUtils.xorDecode("", "");
            if (lowerCase.contains(dataToken) || lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_data);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_etisalat);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_du);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_zain);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_stc);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_mobily);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", "")) || lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_vivobee);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_vodafone);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_ooredoo);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_dhiraagu);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_lebera);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_jio);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_airtel);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_digi);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_starhub);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_imagin);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_whatsapp);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_facebook);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_twitter);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_youtube);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_wechat);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_netflix);
            } else if (lowerCase.contains(CommonUtils.xorDecode("", ""))) {
                imageView.setImageResource(R.drawable.ic_tiktok);
            } else {
                imageView.setImageResource(R.drawable.ic_launcher);
            }
        } catch (Exception unused) {
        }
        return row;
    }
}
