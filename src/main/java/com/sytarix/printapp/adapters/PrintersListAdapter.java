/*
 * Lists saved printer settings as rows of model, port and MAC address, and passes the setting of a
 * tapped row to the supplied listener. Bluetooth entries, whose port starts with "BT:", are
 * displayed differently from the others.
 */
package com.sytarix.printapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytarix.printapp.R;
import com.sytarix.printapp.database.models.PrinterSetting;

import java.util.List;

public class PrintersListAdapter extends RecyclerView.Adapter<PrintersListAdapter.PrinterViewHolder> {


    private  final List<PrinterSetting> printerSettings;
    private final OnItemClickListener callback;

    /**
     * Holds only the setting of the most recent bind, so click handling must not read it later.
     */
    private PrinterSetting tempSetting;
    public PrintersListAdapter(List<PrinterSetting> printerSettings, OnItemClickListener callback) {
        this.printerSettings = printerSettings;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(PrinterViewHolder holder, int position) {
        String model, port, macAddress;
        tempSetting = printerSettings.get(position);
        // For a Bluetooth entry the model name is taken from the port text after the prefix and
        // the shown port is rebuilt from the MAC; for example port "BT:Printer1" shows model
        // "Printer1" and port "BT:" followed by the stored MAC.
        if (tempSetting.getPrinterPort().startsWith("BT:")) {
            model = tempSetting.getPrinterPort().substring(3);
            port = "BT:" + tempSetting.getMacAddress();
            macAddress = tempSetting.getMacAddress();
        } else {
            model = tempSetting.getPrinterModel();
            port = tempSetting.getPrinterPort();
            macAddress = tempSetting.getMacAddress();
        }
        holder.tvModelName.setText(model);
        holder.tvPortName.setText(port);

        // Since && binds before ||, the MAC is shown for a TCP port with a non-null MAC or for any
        // Bluetooth port; every other row gets empty text so a recycled view drops an address from
        // an earlier bind.
        if (macAddress != null && tempSetting.getPrinterPort().startsWith("TCP:")
                || tempSetting.getPrinterPort().startsWith("BT:")) {
            holder.tvMacAddress.setText(macAddress);
        } else {
            holder.tvMacAddress.setText("");
        }
        // Each row reports its own setting, not the last one bound
        final PrinterSetting setting = tempSetting;
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(setting);
            }
        });
    }

    @Override
    public PrinterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_printer_info, parent, false);
        return new PrinterViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return printerSettings.size();
    }

    public class PrinterViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvModelName;
        private final TextView tvPortName;
        private final TextView tvMacAddress;
        private final View view;

        PrinterViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            tvModelName = itemView.findViewById(R.id.tv_model_name);
            tvPortName = itemView.findViewById(R.id.tv_port_name);
            tvMacAddress = itemView.findViewById(R.id.tv_mac_address);
        }
    }

    /**
     * Implemented by the host to receive the setting of the row that was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(PrinterSetting data);
    }
}
