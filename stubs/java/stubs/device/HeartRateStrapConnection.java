// Stand-in for a heart-rate chest strap (no device here; RxAndroidBle's mock client is not served):
// an open connection to the strap. It serves what the app uses, notifications of Heart Rate
// Measurement 0x2A37 and RSSI reads; the other operations are not used by the app.
package stubs.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import com.polidea.rxandroidble2.ConnectionParameters;
import com.polidea.rxandroidble2.NotificationSetupMode;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleCustomOperation;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.exceptions.BleCharacteristicNotFoundException;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.internal.Priority;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.CompletableSubject;

/**
 * One connection, valid until the device ends it. Afterwards, as with RxAndroidBle, its
 * notification set-ups error with BleDisconnectedException (an open one too; its inner stream of
 * values completes) and so do its RSSI reads.
 */
final class HeartRateStrapConnection implements RxBleConnection {

    private static final int DEFAULT_MTU = 23;

    private final HeartRateStrapDevice device;
    private final CompletableSubject closed = CompletableSubject.create();

    HeartRateStrapConnection(HeartRateStrapDevice device) {
        this.device = device;
    }

    void close() {
        closed.onComplete();
    }

    private boolean isClosed() {
        return closed.hasComplete();
    }

    private BleDisconnectedException disconnected() {
        return new BleDisconnectedException(device.getMacAddress(), BleDisconnectedException.UNKNOWN_STATUS);
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(UUID characteristicUuid) {
        return setupNotification(characteristicUuid, NotificationSetupMode.DEFAULT);
    }

    /**
     * Emits the stream of values once (the notification is on while this is subscribed), then
     * waits; errors with BleDisconnectedException when the connection ends. Only 0x2A37 notifies.
     */
    @Override
    public Observable<Observable<byte[]>> setupNotification(final UUID characteristicUuid,
            NotificationSetupMode setupMode) {
        // The setupMode argument is ignored, and no Client Characteristic Configuration descriptor
        // is written in any mode. RxAndroidBle writes it for DEFAULT and QUICK_SETUP and skips it
        // only for COMPAT.
        return Observable.defer(() -> {
            if (isClosed()) {
                return Observable.error(disconnected());
            }
            if (!HeartRateStrapClient.HEART_RATE_MEASUREMENT.equals(characteristicUuid)) {
                return Observable.error(new BleCharacteristicNotFoundException(characteristicUuid));
            }
            // Each subscription gets its own stream with its own timing from set-up, whereas
            // RxAndroidBle shares one set-up among concurrent subscribers to the same
            // characteristic.
            Observable<byte[]> values = device.heartRateMeasurements()
                    .takeUntil(closed.andThen(Observable.just(Boolean.TRUE)));
            Observable<Observable<byte[]>> setUp =
                    Observable.just(values).concatWith(Observable.<Observable<byte[]>>never());
            Observable<Observable<byte[]>> lost =
                    closed.andThen(Observable.<Observable<byte[]>>error(this::disconnected));
            return Observable.merge(setUp, lost);
        });
    }

    @Override
    public Single<Integer> readRssi() {
        // RSSI comes from the device's fixed cycle rather than a radio read, and scan results
        // advance the same index, so reads and advertisements interleave their values.
        return Single.defer(() -> isClosed()
                ? Single.<Integer>error(disconnected())
                : Single.just(device.nextRssi()));
    }

    @Override
    public int getMtu() {
        // Always 23, the BLE default, whereas RxAndroidBle reports the MTU currently negotiated.
        return DEFAULT_MTU;
    }

    // Not used by the app

    @Override
    public Single<RxBleDeviceServices> discoverServices() {
        // These operations throw when called, whereas RxAndroidBle returns a stream, so an error
        // handler attached on subscription never sees the failure.
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Single<RxBleDeviceServices> discoverServices(long timeout, TimeUnit timeUnit) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Observable<Observable<byte[]>> setupNotification(BluetoothGattCharacteristic characteristic,
            NotificationSetupMode setupMode) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(UUID characteristicUuid,
            NotificationSetupMode setupMode) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Observable<Observable<byte[]>> setupIndication(BluetoothGattCharacteristic characteristic,
            NotificationSetupMode setupMode) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    @SuppressWarnings("deprecation")
    public Single<BluetoothGattCharacteristic> getCharacteristic(UUID characteristicUuid) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Single<byte[]> readCharacteristic(UUID characteristicUuid) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Single<byte[]> readCharacteristic(BluetoothGattCharacteristic characteristic) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Single<byte[]> writeCharacteristic(UUID characteristicUuid, byte[] data) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Single<byte[]> writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public LongWriteOperationBuilder createNewLongWriteBuilder() {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Single<byte[]> readDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Single<byte[]> readDescriptor(BluetoothGattDescriptor descriptor) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Completable writeDescriptor(UUID serviceUuid, UUID characteristicUuid, UUID descriptorUuid,
            byte[] data) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Completable writeDescriptor(BluetoothGattDescriptor descriptor, byte[] data) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Completable requestConnectionPriority(int connectionPriority, long delay, TimeUnit timeUnit) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Observable<ConnectionParameters> observeConnectionParametersUpdates() {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Single<Integer> requestMtu(int mtu) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public <T> Observable<T> queue(RxBleCustomOperation<T> operation) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public <T> Observable<T> queue(RxBleCustomOperation<T> operation, Priority priority) {
        throw new UnsupportedOperationException("not used by the app");
    }
}
