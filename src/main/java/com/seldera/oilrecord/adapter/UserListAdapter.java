/*
 * Lists the user's saved vehicle profiles in a RecyclerView, using FuelRecord objects to carry the
 * title, car name, car number, oil kind, memo and fill count. As in the fuel list, position 0 is
 * an empty header and the last position an empty footer, so updateArrayList pads non-empty data
 * with one extra record at each end and swaps it in on the UI thread. Tapping a profile row asks
 * for confirmation, then marks that profile active in the database and restarts MainActivity,
 * finishing the current screen.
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
import com.seldera.oilrecord.R;
import com.seldera.oilrecord.db.OilRecordDatabase;
import com.seldera.oilrecord.model.FuelRecord;
import com.seldera.oilrecord.util.CommonUtil;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static String TAG = "UserListAdapter";
    private ArrayList<FuelRecord> items;
    private Context context;

    /**
     * Compile-time constants, so they can be used as case labels below.
     */
    private final int typeHeader = 0;
    private final int typeItem = 1;
    private final int typeFooter = 2;

    public UserListAdapter(Context context, ArrayList<FuelRecord> _list) {
        this.context = context;
        this.items = _list;
    }

    private boolean isFirstPosition(int position) {
        return position == 0;
    }

    private boolean isLastPosition(int position) {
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
        return String.valueOf(position).hashCode();
    }

    // position 값을 통해 item layout 의 viewType 설정
    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a one-element list shows only the header.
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
                View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_user_list_list, parent, false);
                return new UserViewHolder(viewItem, viewType);
            case typeFooter:
                View viewFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_default_footer, parent, false);
                return new FooterHolder(viewFooter, viewType);
        }

        // Reached only for a type other than the three constants.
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
                UserViewHolder userHolder = ((UserViewHolder)holder);
                // Set again on each bind, so a recycled holder's old listener is replaced, and it
                // uses the position captured at bind time.
                userHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(context.getString(R.string.msg_select));
                        // Only the yes and no buttons can close this dialog.
                        builder.setCancelable(false);
                        builder.setPositiveButton(context.getString(R.string.msg_yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try{
                                    // The master id is read from the public id field of the row's
                                    // record.
                                    OilRecordDatabase.getInstance(context).updateMasterActive(items.get(position).id);

                                    Intent intent = new Intent(context, MainActivity.class);
                                    // CLEAR_TOP removes any activities above an existing
                                    // MainActivity; this screen is then finished so back does not
                                    // return to the list.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    ((Activity) context).startActivity(intent);
                                    ((Activity) context).finish();
                                    ((Activity)context).overridePendingTransition(R.anim.a_1_right_in,R.anim.a_2_back_out);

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
                    }
                });

                int id = items.get(position).id;
                String title = items.get(position).getTitleName();
                String carName = items.get(position).getCarName();
                String carNumber = items.get(position).getCarNumber();
                String oilKind = items.get(position).getOilKind();
                String memo = items.get(position).getMemo();
                // The fill count is kept as a String and shown as is.
                String oilCount = items.get(position).getOilCount();

                // The stored oil kind code is shown as its name.
                String oilKindName = CommonUtil.getOilKindName(oilKind);

                userHolder.tvTitleName.setText(title);
                userHolder.tvCarName.setText(carName);
                userHolder.tvCarNumber.setText(carNumber);
                userHolder.tvOilKind.setText(oilKindName);
                userHolder.tvMemo.setText(memo);
                userHolder.tvOilCount.setText(oilCount);
                break;
            case typeFooter:
                FooterHolder footHolder = ((FooterHolder)holder);
                footHolder.tv01.setText("");
                break;
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView tvTitleName;
        public TextView tvCarName;
        public TextView tvCarNumber;
        public TextView tvOilKind;
        public TextView tvMemo;
        public TextView tvOilCount;

        public UserViewHolder(View v, int viewType) {
            super(v);

            view = v;
            tvTitleName = v.findViewById(R.id.tvTitleName);
            tvCarName = v.findViewById(R.id.tvCarName);
            tvCarNumber = v.findViewById(R.id.tvCarNumber);
            tvOilKind = v.findViewById(R.id.tvOilKind);
            tvMemo = v.findViewById(R.id.tvMemo);
            tvOilCount = v.findViewById(R.id.tvOilCount);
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
        // Adds the header and footer placeholders only when there is data, changing the caller's
        // list in place; two profiles become four entries.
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
