// Stand-in for a heart-rate chest strap (no device here; RxAndroidBle's mock client is not served):
// the strap as an RxBleDevice. It advertises (name "ElreTra", service 0x180D) while switched on and
// not connected, takes one connection at a time, and reports its connection state as RxAndroidBle
// does.
package stubs.device;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleConnection.RxBleConnectionState;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.scan.IsConnectable;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The strap. Timing, on the client's scheduler: an advertisement every
 * {@link #ADVERTISING_INTERVAL_MS}; CONNECTED {@link #CONNECT_DELAY_MS} after
 * {@link #establishConnection(boolean)} is subscribed; then a Heart Rate Measurement notification
 * every {@link #NOTIFICATION_PERIOD_MS} once set up.
 *
 * <p>Connection states as RxAndroidBle gives them: {@link #observeConnectionStateChanges()} leaves
 * out the current state and repeats none; subscribing to establishConnection goes CONNECTING then
 * CONNECTED; disposing it goes DISCONNECTING then DISCONNECTED; a lost link goes to DISCONNECTED and
 * errors the connection with BleDisconnectedException. A second establishConnection while one is
 * open errors with BleAlreadyConnectedException.
 */
public final class HeartRateStrapDevice implements RxBleDevice {

    public static final long ADVERTISING_INTERVAL_MS = 250L;
    public static final long CONNECT_DELAY_MS = 300L;
    public static final long NOTIFICATION_PERIOD_MS = 1000L;
    /** GATT_CONN_TIMEOUT, the status of a link lost out of range. */
    private static final int GATT_CONN_TIMEOUT = 8;
    /** The signal a strap worn a metre or two from the phone gives. */
    private static final int[] RSSI_PATTERN = {-58, -60, -61, -59, -62, -60};

    private final HeartRateStrapClient client;
    private final HeartRateSignal signal;
    private final HeartRateStrapScanRecord scanRecord = new HeartRateStrapScanRecord();
    private final BehaviorSubject<RxBleConnectionState> state =
            BehaviorSubject.createDefault(RxBleConnectionState.DISCONNECTED);

    private volatile boolean poweredOn = true;
    private int rssiIndex;
    // Guarded by this.
    private HeartRateStrapConnection connection;
    private ObservableEmitter<RxBleConnection> connectionEmitter;

    HeartRateStrapDevice(HeartRateStrapClient client, HeartRateSignal signal) {
        this.client = client;
        this.signal = signal;
    }

    @Override
    public String getName() {
        return HeartRateStrapClient.DEVICE_NAME;
    }

    @Override
    public String getMacAddress() {
        return HeartRateStrapClient.MAC_ADDRESS;
    }

    @Override
    public RxBleConnectionState getConnectionState() {
        return state.getValue();
    }

    @Override
    public Observable<RxBleConnectionState> observeConnectionStateChanges() {
        return state.distinctUntilChanged().skip(1);
    }

    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect) {
        return connect();
    }

    /** The operation timeout does not matter: the strap answers every operation at once. */
    @Override
    public Observable<RxBleConnection> establishConnection(boolean autoConnect, Timeout timeout) {
        return connect();
    }

    @Override
    public BluetoothDevice getBluetoothDevice() {
        throw new UnsupportedOperationException("not used by the app");
    }

    // For tests

    /**
     * Switching the strap off drops an open connection (BleDisconnectedException, state
     * DISCONNECTED) and stops its advertising; a connection being set up waits until the strap
     * is on again (as with autoConnect). Switching it on lets it advertise again.
     */
    public void setPoweredOn(boolean on) {
        poweredOn = on;
        if (!on) {
            HeartRateStrapConnection open;
            ObservableEmitter<RxBleConnection> emitter;
            synchronized (this) {
                open = state.getValue() == RxBleConnectionState.CONNECTED ? connection : null;
                emitter = connectionEmitter;
            }
            if (open != null) {
                end(open, emitter, new BleDisconnectedException(getMacAddress(), GATT_CONN_TIMEOUT));
            }
        }
    }

    public boolean isPoweredOn() {
        return poweredOn;
    }

    @Override
    public String toString() {
        return "HeartRateStrapDevice{" + getName() + ", " + getMacAddress() + ", " + getConnectionState() + "}";
    }

    // The client's side

    boolean isConnectedNow() {
        return state.getValue() == RxBleConnectionState.CONNECTED;
    }

    Observable<ScanResult> advertisements(ScanSettings settings, ScanFilter[] filters) {
        if (!matchesAny(filters)) {
            return Observable.never();
        }
        int callbackType = settings.getCallbackType();
        if ((callbackType & (ScanSettings.CALLBACK_TYPE_ALL_MATCHES | ScanSettings.CALLBACK_TYPE_FIRST_MATCH)) == 0) {
            // Only "match lost" asked for: the strap, found or not, is never reported lost here.
            return Observable.never();
        }
        final boolean firstMatchOnly = (callbackType & ScanSettings.CALLBACK_TYPE_ALL_MATCHES) == 0;
        final ScanCallbackType reportedType = firstMatchOnly
                ? ScanCallbackType.CALLBACK_TYPE_FIRST_MATCH : ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES;
        final Scheduler scheduler = client.scheduler();
        Observable<ScanResult> seen = HeartRateStrapClient
                .ticks(scheduler, ADVERTISING_INTERVAL_MS, ADVERTISING_INTERVAL_MS)
                .filter(tick -> poweredOn && state.getValue() == RxBleConnectionState.DISCONNECTED)
                .map(tick -> new ScanResult(this, nextRssi(), scheduler.now(TimeUnit.NANOSECONDS),
                        reportedType, scanRecord, IsConnectable.CONNECTABLE));
        return firstMatchOnly ? seen.take(1) : seen;
    }

    /** A result passes when any filter matches; no filter passes all. */
    private boolean matchesAny(ScanFilter[] filters) {
        if (filters == null || filters.length == 0) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter == null || matches(filter)) {
                return true;
            }
        }
        return false;
    }

    /** Every field the filter sets must match what the strap advertises. */
    private boolean matches(ScanFilter filter) {
        if (filter.getDeviceAddress() != null
                && !getMacAddress().equalsIgnoreCase(filter.getDeviceAddress())) {
            return false;
        }
        if (filter.getDeviceName() != null && !getName().equals(filter.getDeviceName())) {
            return false;
        }
        if (filter.getServiceUuid() != null
                && !anyUuidMatches(scanRecord.getServiceUuids(), filter.getServiceUuid(), filter.getServiceUuidMask())) {
            return false;
        }
        // The strap advertises no solicitation UUIDs, service data or manufacturer data.
        if (filter.getServiceSolicitationUuid() != null) {
            return false;
        }
        if (filter.getServiceDataUuid() != null) {
            return false;
        }
        return filter.getManufacturerId() < 0;
    }

    private static boolean anyUuidMatches(List<ParcelUuid> advertised, ParcelUuid wanted, ParcelUuid mask) {
        UUID w = wanted.getUuid();
        UUID m = mask == null ? null : mask.getUuid();
        for (ParcelUuid parcelUuid : advertised) {
            UUID a = parcelUuid.getUuid();
            if (m == null) {
                if (a.equals(w)) {
                    return true;
                }
            } else if ((a.getMostSignificantBits() & m.getMostSignificantBits())
                    == (w.getMostSignificantBits() & m.getMostSignificantBits())
                    && (a.getLeastSignificantBits() & m.getLeastSignificantBits())
                    == (w.getLeastSignificantBits() & m.getLeastSignificantBits())) {
                return true;
            }
        }
        return false;
    }

    synchronized int nextRssi() {
        int rssi = RSSI_PATTERN[rssiIndex];
        rssiIndex = (rssiIndex + 1) % RSSI_PATTERN.length;
        return rssi;
    }

    /** The notifications of 0x2A37: a packet every second, the first one a second after set-up. */
    Observable<byte[]> heartRateMeasurements() {
        return Observable.defer(() -> {
            final HeartRateSignal.Beats beats = signal.beats();
            return HeartRateStrapClient
                    .ticks(client.scheduler(), NOTIFICATION_PERIOD_MS, NOTIFICATION_PERIOD_MS)
                    .map(tick -> beats.packetUntil((tick + 1) * NOTIFICATION_PERIOD_MS / 1000.0));
        });
    }

    // The connection

    private Observable<RxBleConnection> connect() {
        return Observable.create(emitter -> {
            final HeartRateStrapConnection opening;
            synchronized (this) {
                if (state.getValue() != RxBleConnectionState.DISCONNECTED) {
                    emitter.onError(new BleAlreadyConnectedException(getMacAddress()));
                    return;
                }
                opening = new HeartRateStrapConnection(this);
                connection = opening;
                connectionEmitter = emitter;
                state.onNext(RxBleConnectionState.CONNECTING);
            }
            final Scheduler.Worker worker = client.scheduler().createWorker();
            emitter.setCancellable(() -> {
                worker.dispose();
                end(opening, emitter, null);
            });
            worker.schedule(new Runnable() {
                @Override
                public void run() {
                    if (!poweredOn) {
                        // Waits for the strap to come back, as autoConnect does.
                        worker.schedule(this, CONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
                        return;
                    }
                    synchronized (HeartRateStrapDevice.this) {
                        if (connection != opening) {
                            return;
                        }
                        state.onNext(RxBleConnectionState.CONNECTED);
                    }
                    emitter.onNext(opening);
                }
            }, CONNECT_DELAY_MS, TimeUnit.MILLISECONDS);
        });
    }

    /**
     * Ends the connection once: its streams stop, the state goes to DISCONNECTED (through
     * DISCONNECTING when the app closed it), and a lost link errors the connection observable.
     */
    private void end(HeartRateStrapConnection closing, ObservableEmitter<RxBleConnection> emitter,
            Throwable linkLoss) {
        synchronized (this) {
            if (connection != closing) {
                return;
            }
            connection = null;
            connectionEmitter = null;
            closing.close();
            if (linkLoss == null) {
                state.onNext(RxBleConnectionState.DISCONNECTING);
            }
            state.onNext(RxBleConnectionState.DISCONNECTED);
        }
        if (linkLoss != null && emitter != null) {
            emitter.tryOnError(linkLoss);
        }
    }
}
