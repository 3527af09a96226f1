/*
 * Displays devices as rows, each showing an icon, a local IP, a MAC address and a description.
 * onCreateViewHolder inflates a row sized to the list's width and wraps it in a DevicesViewHolder.
 * onBindViewHolder copies a Device into that holder, which keeps the Device so a click on the row
 * hands it to the OnDeviceClickListener given to the constructor. setDevices replaces the list
 * without notifying the RecyclerView, so the rows shown change only after a notify call.
 */
package vn.rallerel.batterydoctor.batterysaver.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;

import vn.rallerel.batterydoctor.batterysaver.R;
import vn.rallerel.batterydoctor.batterysaver.interfaces.OnDeviceClickListener;
import vn.rallerel.batterydoctor.batterysaver.model.Device;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Device> mDevices;
    private int mTotalDevices = 0;
    /**
     * Each holder reads this on a click with no null check, so a null listener makes a row click
     * throw.
     */
    OnDeviceClickListener mListner;



    public DeviceAdapter(ArrayList<Device> devices, int totalDevices, OnDeviceClickListener listner) {
        this.mDevices = devices;
        this.mTotalDevices = totalDevices;
        this.mListner = listner;
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is then never called.
        return mDevices == null ? 0 : mDevices.size();
    }

    /**
     * Every position, including the one getItemViewType marks as type 1, is bound as a
     * DevicesViewHolder, because onCreateViewHolder ignores viewType and always builds one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DevicesViewHolder) holder).bindData(mDevices.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //Create view holder for device list item
        View devicesView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.device_item_list, viewGroup, false);
        // Overrides the layout's own width with the parent's current width; getWidth is 0 until
        // the parent has been laid out, and the row then gets that width.
        devicesView.getLayoutParams().width = viewGroup.getWidth();
        return new DevicesViewHolder(this, devicesView);
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged.
     */
    public void setDevices(ArrayList<Device> list) {
        mDevices = list;
    }


    public void setTotalDevices(int total) {
        mTotalDevices = total;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 reports type 1 and every later position reports type 2, and no method here
        // branches on the type.
        return position == 0 ? 1 : 2;
    }

    //View holder for a list Item (Individual device)
    public class DevicesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.device_description)
        TextView mDeviceDescripton;


        @BindView(R.id.device_icon)
        ImageView mDeviceIcon;

        @BindView(R.id.device_ip)
        TextView mDeviceIp;


        @BindView(R.id.device_mac)
        TextView mDeviceMac;



        /**
         * bindData sets this and itemClicked reads it, so a click reports the device last bound to
         * this holder, or null if none has been bound yet.
         */
        Device device;
        final DeviceAdapter devicesRecyclerViewAdapter;

        /**
         * The adapter is passed in and kept so that itemClicked can reach mListner.
         */
        public DevicesViewHolder(DeviceAdapter adapter,View view) {
            super(view);
            //Initialize Views using Butterknife
            this.devicesRecyclerViewAdapter = adapter;
            ButterKnife.bind(this, view);
        }


        //Bind Data for each device item
        public void bindData(Device _device) {
            // Each Device field is read directly, so a null Device throws here.
            mDeviceIcon.setImageResource(_device.mIconTypeResources);
            mDeviceIp.setText(_device.mLocalIP);
            mDeviceMac.setText(_device.mMacAddress);
            mDeviceDescripton.setText(_device.mDescription);
            device = _device;
        }

        @OnClick(R.id.device_item)
        public void itemClicked(View view) {
            devicesRecyclerViewAdapter.mListner.onItemClicked(device);
        }
    }
}
