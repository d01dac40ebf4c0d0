package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.belnono.fivegtopspeedpro.R;

import java.util.ArrayList;

public class ServerAdapter extends ArrayAdapter<String[]> {
    public ServerAdapter(Context context, ArrayList<String[]> arrayList) {
        super(context, R.layout.server_item, arrayList);
    }

    @Override
    public String[] getItem(int i) {
        return super.getItem(i);
    }

    @Override
    public View getDropDownView(int i, View view, ViewGroup viewGroup) {
        return createView(i, viewGroup, true);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return createView(i, viewGroup, false);
    }

    /** Inflates a row; drop-down rows use white text, others black. */
    public View createView(int i, ViewGroup viewGroup, boolean dropDown) {
        View row = LayoutInflater.from(getContext()).inflate(R.layout.server_item, viewGroup, false);
        TextView nameView = row.findViewById(R.id.name);
        TextView infoView = row.findViewById(R.id.info);
        nameView.setTextColor(dropDown ? Color.WHITE : Color.BLACK);
        infoView.setTextColor(dropDown ? Color.WHITE : Color.BLACK);
        nameView.setText(super.getItem(i)[0]);
        infoView.setText(super.getItem(i)[1]);
        return row;
    }
}
