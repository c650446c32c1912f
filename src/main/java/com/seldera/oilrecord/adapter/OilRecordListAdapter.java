/*
 * Shows fuel-fill records in a RecyclerView with an empty header row first, the records in between
 * and an empty footer row last. The row kind is chosen from position alone, so the list must be
 * padded with one extra FuelRecord at each end, and updateArrayList does that before swapping the
 * data in on the UI thread. Binding a record row fills its text fields from the record, computes
 * distance per litre, and wires a tap to open OilAdd for editing and a long press to confirm and
 * delete the record. Context is cast to Activity, AppCompatActivity and MainActivity along these
 * paths.
 */
package com.seldera.oilrecord.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.seldera.oilrecord.MainActivity;
import com.seldera.oilrecord.OilAdd;
import com.seldera.oilrecord.R;
import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.util.CommonUtil;

import java.util.ArrayList;

public class OilRecordListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static String TAG = "OilRecordListAdapter";
    private ArrayList<FuelRecord> items;
    private Context context;

    /**
     * These are compile-time constants, which lets them serve as case labels in the switch
     * statements below.
     */
    private final int typeHeader = 0;
    private final int typeItem = 1;
    private final int typeFooter = 2;

    public OilRecordListAdapter(Context context, ArrayList<FuelRecord> _list) {
        this.context = context;
        this.items = _list;
    }

    private boolean isFirstPosition(int position) {
        return position == 0;
    }

    private boolean isLastPosition(int position) {
        // In a padded list the last index holds the footer placeholder.
        return position == (items.size() - 1);
    }

    // 총 개수 설정
    @Override
    public int getItemCount() {
        return items.size();
    }

    // item View 의 id 값이 필요할 때 (지정하지 않으면 RecyclerView.NO_ID 값이 반환)
    @Override
    public long getItemId(int position) {
        // Uses the hash of the position as text, so position 5 gives "5".hashCode(), which is 53.
        return String.valueOf(position).hashCode();
    }

    // position 값을 통해 item layout 의 viewType 설정
    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a one-element list shows only a header and no footer.
        if (isFirstPosition(position)){
            return typeHeader;
        } else if (isLastPosition(position)) {
            return typeFooter;
        } else {
            return typeItem;
        }
    }

    // ViewHolder 생성
    // viewType 형태의 item view 를 위한 viewHolder 생성
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case typeHeader:
                View viewHeader = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_header, parent, false);
                return new HeaderHolder(viewHeader, viewType);
            case typeItem:
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_oil_record_list, parent, false);
                return new OilRecordViewHolder(viewItem, viewType);
            case typeFooter:
                View viewFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
                return new FooterHolder(viewFooter, viewType);
        }

        // Reached only for a view type other than the three constants, which getItemViewType never
        // returns.
        return null;
    }

    // Item 의 posigint 별로 어떤 view layout 과 연결할 것인지 정의 & Item 각각의 data 를 설정할 때 사용
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case typeHeader:
                ((HeaderHolder)holder).tv01.setText("");
                ((HeaderHolder)holder).tv01.setVisibility(View.GONE);
                break;
            case typeItem:
                OilRecordViewHolder oilHolder = ((OilRecordViewHolder)holder);
                // A new listener is set on every bind, replacing the one a recycled holder had,
                // and it reads the record at the position captured at bind time.
                oilHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FuelRecord fuelRecord = items.get(position);
                        Intent intent = new Intent(context, OilAdd.class);
                        // The record is opened for editing with the "ID" and "TYPE" extras and
                        // request code 100, which needs the context to be an Activity.
                        intent.putExtra("ID", fuelRecord.getId());
                        intent.putExtra("TYPE", "UPDATE");
                        ((Activity) context).startActivityForResult(intent, 100);
                        ((Activity)context).overridePendingTransition(R.anim.a_1_right_in,R.anim.a_2_back_out);
                    }
                });
                // Returning true consumes the long press so no tap event follows it.
                oilHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        FuelRecord fuelRecord = items.get(position);

                        final int id = fuelRecord.getId();
                        final int masterId = fuelRecord.getMasterId();

                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.msg_delete_title));
                        // Not cancelable, so back or an outside touch does not close it and only
                        // the two buttons do.
                        builder.setCancelable(false);
                        builder.setPositiveButton(context.getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try{
                                    // Deletes by record id and master id, then asks MainActivity
                                    // to reload; any exception, including a ClassCastException
                                    // when the context is not a MainActivity, is only printed.
                                    OilRecordDatabase.getInstance(context).deleteDetail(id, masterId);
                                    ((MainActivity)context).callselectDetailListDeleteAfterThread();
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        builder.setNegativeButton(context.getString(R.string.msg_no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.create().show();

                        return true;
                    }
                });

                int id = items.get(position).getId();
                String insertDate = items.get(position).getInsertdate();
                int amount = items.get(position).getAmount();
                int literAmount = items.get(position).getLiterAmount();
                int distance = items.get(position).getDistance();
                int totalDistance = items.get(position).getTotalDistance();
                double oilCapacity = items.get(position).getOilCapacity();
                // The int distance is divided as a double, so 450 km on 30.0 L gives 15.0; a zero
                // capacity gives Infinity, or NaN when the distance is also 0.
                double km = distance / oilCapacity;
                String memo = items.get(position).getMemo();
                String cardCash = items.get(position).getCardCash();
                String oilKind = items.get(position).getOilKind();

                String priceText = CommonUtil.decimailChanger(amount, "") + " " + context.getString(R.string.msg_won);
                String literText = CommonUtil.decimailChanger(literAmount, "") + " " + context.getString(R.string.msg_won);
                // A total distance of 0 shows as empty text and not as "0 km".
                String tDistanceText = totalDistance == 0 ? "" : CommonUtil.decimailChanger(totalDistance, "") + " km";
                String distanceText = CommonUtil.decimailChanger(distance, "") + " km";
                String oilCapacityText = oilCapacity + " L";
                // NaN, infinite or zero results all show as "0 km", and any other value is
                // formatted with the ".00" pattern before " km" is added.
                String kmText = (Double.isNaN(km) || Double.isInfinite(km) || 0 == km ) ? "0 km" : CommonUtil.decimailChanger(km, ".00") + " km";
                String cardCashName = CommonUtil.getCardCashName(cardCash);
                String oilKindName = CommonUtil.getOilKindName(oilKind);

                // The stored date is reformatted with the "yyyy.MM.dd" pattern and the day name is
                // added in parentheses.
                insertDate = CommonUtil.parserDataFormat(insertDate, "yyyy.MM.dd")
                        + " ("+ CommonUtil.getDateDayName(insertDate) +  ")";
                oilHolder.tvInsertdate.setText(insertDate);
                oilHolder.tvLiterAmount.setText(literText);
                oilHolder.tvCardCash.setText(cardCashName);
                oilHolder.tvOilKind.setText(oilKindName);
                oilHolder.tvOilCapacity.setText(oilCapacityText);
                oilHolder.tvAmount.setText(priceText);
                oilHolder.tvTotalDistance.setText(tDistanceText);
                oilHolder.tvDistance.setText(distanceText);
                oilHolder.tvEconomy.setText(kmText);
                oilHolder.tvMemo.setText(memo);
                break;
            case typeFooter:
                FooterHolder footHolder = ((FooterHolder)holder);
                footHolder.tv01.setText("");
                break;
        }
    }

    public static class OilRecordViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tvInsertdate;
        public TextView tvAmount;
        public TextView tvLiterAmount;
        public TextView tvOilCapacity;
        public TextView tvDistance;
        public TextView tvTotalDistance;
        public TextView tvEconomy;
        public TextView tvMemo;
        public TextView tvCardCash;
        public TextView tvOilKind;

        public OilRecordViewHolder(View v, int viewType) {
            super(v);

            view = v;
            tvInsertdate = v.findViewById(R.id.tvInsertdate);
            tvAmount = v.findViewById(R.id.tvAmount);
            tvLiterAmount = v.findViewById(R.id.tvLiterAmount);
            tvOilCapacity = v.findViewById(R.id.tvOilCapacity);
            tvDistance = v.findViewById(R.id.tvDistance);
            tvTotalDistance = v.findViewById(R.id.tvTotalDistance);
            tvEconomy = v.findViewById(R.id.tvEconomy);
            tvMemo = v.findViewById(R.id.tvMemo);
            tvCardCash = v.findViewById(R.id.tvCardCash);
            tvOilKind = v.findViewById(R.id.tvOilKind);
        }
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv01;
        public TextView tv02;

        public HeaderHolder(View v, int viewType) {
            super(v);

            view = v;
            tv01 = v.findViewById(R.id.tv01);
            tv02 = v.findViewById(R.id.tv02);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tv01;
        public TextView tv02;

        public FooterHolder(View v, int viewType) {
            super(v);

            view = v;
            tv01 = v.findViewById(R.id.tv01);
            tv02 = v.findViewById(R.id.tv02);
        }
    }

    // adapter 의 listItems 의 내용을 newlistItems 로 모두 변경하고 adapter 에 알려 view 를 refresh 함
    public void updateArrayList(final ArrayList<FuelRecord> records) {
        // Padding is added only to a non-empty list, so no records give an empty adapter with no
        // header or footer; one record becomes three entries. The caller's list is changed in
        // place.
        if (records.size() > 0) {
            records.add(0, new FuelRecord());
            records.add(new FuelRecord());
        }

        ((AppCompatActivity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                items.clear();
                items.addAll(records);
                notifyDataSetChanged();
            }
        });
    }

}
