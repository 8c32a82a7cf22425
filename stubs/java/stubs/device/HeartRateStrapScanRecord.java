// Stand-in for a heart-rate chest strap (no device here; RxAndroidBle's mock client is not served):
// the strap's advertisement: flags, the Heart Rate service 0x180D and the name "ElreTra".
package stubs.device;

import android.os.ParcelUuid;
import android.util.SparseArray;

import com.polidea.rxandroidble2.scan.ScanRecord;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The advertising data the strap sends, parsed and as raw AD structures. */
final class HeartRateStrapScanRecord implements ScanRecord {

    /** LE General Discoverable, BR/EDR not supported. */
    private static final int ADVERTISE_FLAGS = 0x06;
    private static final int AD_FLAGS = 0x01;
    private static final int AD_COMPLETE_16_BIT_SERVICE_UUIDS = 0x03;
    private static final int AD_COMPLETE_LOCAL_NAME = 0x09;
    private static final int HEART_RATE_SERVICE_16_BIT = 0x180D;

    private final List<ParcelUuid> serviceUuids =
            Collections.singletonList(new ParcelUuid(HeartRateStrapClient.HEART_RATE_SERVICE));

    @Override
    public int getAdvertiseFlags() {
        return ADVERTISE_FLAGS;
    }

    @Override
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    @Override
    public List<ParcelUuid> getServiceSolicitationUuids() {
        return Collections.emptyList();
    }

    @Override
    public SparseArray<byte[]> getManufacturerSpecificData() {
        return new SparseArray<>();
    }

    @Override
    public byte[] getManufacturerSpecificData(int manufacturerId) {
        return null;
    }

    @Override
    public Map<ParcelUuid, byte[]> getServiceData() {
        return Collections.emptyMap();
    }

    @Override
    public byte[] getServiceData(ParcelUuid serviceDataUuid) {
        return null;
    }

    /** Not advertised. */
    @Override
    public int getTxPowerLevel() {
        return Integer.MIN_VALUE;
    }

    @Override
    public String getDeviceName() {
        return HeartRateStrapClient.DEVICE_NAME;
    }

    /** Each AD structure: length, type, data. */
    @Override
    public byte[] getBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(AD_FLAGS);
        out.write(ADVERTISE_FLAGS);
        out.write(3);
        out.write(AD_COMPLETE_16_BIT_SERVICE_UUIDS);
        out.write(HEART_RATE_SERVICE_16_BIT & 0xFF);
        out.write(HEART_RATE_SERVICE_16_BIT >> 8);
        byte[] name = HeartRateStrapClient.DEVICE_NAME.getBytes(StandardCharsets.UTF_8);
        out.write(1 + name.length);
        out.write(AD_COMPLETE_LOCAL_NAME);
        out.write(name, 0, name.length);
        return out.toByteArray();
    }
}
