// Stand-in for a heart-rate chest strap (no device here; RxAndroidBle's mock client is not served):
// an RxBleClient that knows one device, the strap. It advertises the name "ElreTra" and the Heart
// Rate service 0x180D, and once connected notifies Heart Rate Measurement 0x2A37 about once a
// second (see HeartRateStrapDevice, HeartRateStrapConnection and HeartRateSignal). Tests hand it to
// the BLE activities through BLETaskActivity_MembersInjector.injectRxBleClient.
package stubs.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleScanResult;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.BackgroundScanner;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * An {@link RxBleClient} with one device, the heart-rate strap {@link #getDevice()}.
 *
 * <p>Time: everything the strap does later (advertisements, the connection coming up, the
 * notifications once a second) is scheduled on the {@link Scheduler} given to the constructor,
 * with one-shot delays only (no periodic scheduling), so a {@code TestScheduler} or
 * {@code AndroidSchedulers.mainThread()} under Robolectric's paused looper drives it by advancing
 * its clock. Without one, {@link Schedulers#computation()} is used (looked up at each use, so
 * {@code RxJavaPlugins.setComputationSchedulerHandler} applies).
 *
 * <p>The host: with a {@link Context}, the permission checks, the recommended permissions and
 * {@link #getState()} read the host as RxAndroidBle does (its SDK level and the app's target SDK,
 * the granted permissions, the Bluetooth adapter, location services), and a scan whose
 * preconditions fail errors with the {@link BleScanException} RxAndroidBle gives. With a null
 * Context (a plain JVM, no Android host) the client counts as READY and every permission as
 * granted.
 */
public class HeartRateStrapClient extends RxBleClient {

    public static final String DEVICE_NAME = "ElreTra";
    /** A static random address (the two top bits set), as BLE sensors use. */
    public static final String MAC_ADDRESS = "D2:4E:7A:19:C3:58";
    public static final UUID HEART_RATE_SERVICE =
            UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    public static final UUID HEART_RATE_MEASUREMENT =
            UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");

    /** PackageInfo.REQUESTED_PERMISSION_NEVER_FOR_LOCATION (API 31). */
    private static final int REQUESTED_PERMISSION_NEVER_FOR_LOCATION = 0x00010000;
    /** The SDK levels assumed without a Context: Android 15, the app's target 34. */
    private static final int NO_HOST_DEVICE_SDK = 35;
    private static final int NO_HOST_TARGET_SDK = 34;

    private final Context context;
    private final Scheduler scheduler;
    private final HeartRateStrapDevice device;

    /** The strap with {@link HeartRateSignal#DEFAULT}, on the computation scheduler. */
    public HeartRateStrapClient(Context context) {
        this(context, null, HeartRateSignal.DEFAULT);
    }

    /** The strap with {@link HeartRateSignal#DEFAULT}, its time driven by the given scheduler. */
    public HeartRateStrapClient(Context context, Scheduler scheduler) {
        this(context, scheduler, HeartRateSignal.DEFAULT);
    }

    /**
     * @param context the host (an Application is enough), or null on a plain JVM
     * @param scheduler drives the strap's time; null for {@link Schedulers#computation()}
     * @param signal the heart the strap measures
     */
    public HeartRateStrapClient(Context context, Scheduler scheduler, HeartRateSignal signal) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        this.scheduler = scheduler;
        this.device = new HeartRateStrapDevice(this, signal == null ? HeartRateSignal.DEFAULT : signal);
    }

    /** The one device (for a test that switches the strap off and on). */
    public HeartRateStrapDevice getDevice() {
        return device;
    }

    Scheduler scheduler() {
        return scheduler != null ? scheduler : Schedulers.computation();
    }

    /**
     * 0, 1, 2, ... the first after initialDelayMs, each next periodMs after the one before. One-shot
     * delays only: periodic scheduling measures time with {@code Scheduler.now()}, the wall clock
     * for the main-thread scheduler, which Robolectric's looper clock does not move.
     */
    static Observable<Long> ticks(final Scheduler scheduler, final long initialDelayMs,
            final long periodMs) {
        return Observable.create(emitter -> {
            final Scheduler.Worker worker = scheduler.createWorker();
            emitter.setDisposable(worker);
            worker.schedule(new Runnable() {
                private long count;

                @Override
                public void run() {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onNext(count++);
                    if (!emitter.isDisposed()) {
                        worker.schedule(this, periodMs, TimeUnit.MILLISECONDS);
                    }
                }
            }, initialDelayMs, TimeUnit.MILLISECONDS);
        });
    }

    // Scanning

    /**
     * The strap's advertisements that pass the filters (a result passes when any filter matches
     * it; no filter passes all). Errors at once with RxAndroidBle's BleScanException when a
     * precondition fails.
     */
    @Override
    public Observable<ScanResult> scanBleDevices(final ScanSettings scanSettings,
            final ScanFilter... scanFilters) {
        return Observable.defer(() -> {
            ScanSettings settings = scanSettings != null ? scanSettings : new ScanSettings.Builder().build();
            int reason = scanPreconditionFailure(settings);
            if (reason >= 0) {
                return Observable.error(new BleScanException(reason));
            }
            return device.advertisements(settings, scanFilters);
        });
    }

    /** Checked in RxAndroidBle's order: adapter, Bluetooth on, permissions, location services. */
    private int scanPreconditionFailure(ScanSettings settings) {
        if (context == null) {
            return -1;
        }
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return BleScanException.BLUETOOTH_NOT_AVAILABLE;
        }
        if (!adapter.isEnabled()) {
            return BleScanException.BLUETOOTH_DISABLED;
        }
        if (!isScanRuntimePermissionGranted()) {
            return BleScanException.LOCATION_PERMISSION_MISSING;
        }
        if (settings.shouldCheckLocationProviderState() && !isLocationProviderOk()) {
            return BleScanException.LOCATION_SERVICES_DISABLED;
        }
        return -1;
    }

    // State and permissions

    @Override
    public State getState() {
        if (context == null) {
            return State.READY;
        }
        BluetoothAdapter adapter = adapter();
        if (adapter == null) {
            return State.BLUETOOTH_NOT_AVAILABLE;
        }
        if (!isScanRuntimePermissionGranted()) {
            return State.LOCATION_PERMISSION_NOT_GRANTED;
        }
        if (!adapter.isEnabled()) {
            return State.BLUETOOTH_NOT_ENABLED;
        }
        if (!isLocationProviderOk()) {
            return State.LOCATION_SERVICES_NOT_ENABLED;
        }
        return State.READY;
    }

    /** Each group needs one of its permissions granted. */
    @Override
    public boolean isScanRuntimePermissionGranted() {
        return allGroupsGranted(scanPermissionGroups());
    }

    @Override
    public boolean isConnectRuntimePermissionGranted() {
        return allGroupsGranted(connectPermissionGroups());
    }

    @Override
    public String[] getRecommendedScanRuntimePermissions() {
        return flatten(scanPermissionGroups());
    }

    @Override
    public String[] getRecommendedConnectRuntimePermissions() {
        return flatten(connectPermissionGroups());
    }

    /** RxAndroidBle's table, by the lower of the device's SDK level and the app's target. */
    private String[][] scanPermissionGroups() {
        int sdk = Math.min(deviceSdk(), targetSdk());
        if (sdk < 23) {
            return new String[0][];
        }
        if (sdk < 29) {
            return new String[][] {
                {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}
            };
        }
        if (sdk < 31) {
            return new String[][] {{Manifest.permission.ACCESS_FINE_LOCATION}};
        }
        if (isNearbyPermissionNeverForLocation()) {
            return new String[][] {{Manifest.permission.BLUETOOTH_SCAN}};
        }
        return new String[][] {
            {Manifest.permission.BLUETOOTH_SCAN}, {Manifest.permission.ACCESS_FINE_LOCATION}
        };
    }

    private String[][] connectPermissionGroups() {
        int sdk = Math.min(deviceSdk(), targetSdk());
        if (sdk < 31) {
            return new String[0][];
        }
        return new String[][] {{Manifest.permission.BLUETOOTH_CONNECT}};
    }

    private boolean allGroupsGranted(String[][] groups) {
        if (context == null) {
            return true;
        }
        for (String[] group : groups) {
            boolean any = false;
            for (String permission : group) {
                if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                    any = true;
                    break;
                }
            }
            if (!any) {
                return false;
            }
        }
        return true;
    }

    private static String[] flatten(String[][] groups) {
        List<String> all = new ArrayList<>();
        for (String[] group : groups) {
            Collections.addAll(all, group);
        }
        return all.toArray(new String[0]);
    }

    private int deviceSdk() {
        return context == null ? NO_HOST_DEVICE_SDK : Build.VERSION.SDK_INT;
    }

    private int targetSdk() {
        if (context == null) {
            return NO_HOST_TARGET_SDK;
        }
        return context.getApplicationInfo() != null
                ? context.getApplicationInfo().targetSdkVersion : Integer.MAX_VALUE;
    }

    /** Whether the app declares BLUETOOTH_SCAN with usesPermissionFlags="neverForLocation". */
    private boolean isNearbyPermissionNeverForLocation() {
        if (context == null) {
            return false;
        }
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null || info.requestedPermissionsFlags == null) {
                return false;
            }
            for (int i = 0; i < info.requestedPermissions.length; i++) {
                if (Manifest.permission.BLUETOOTH_SCAN.equals(info.requestedPermissions[i])) {
                    return (info.requestedPermissionsFlags[i]
                            & REQUESTED_PERMISSION_NEVER_FOR_LOCATION) != 0;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    /** Location services must be on for a scan unless the scan permission is never for location. */
    private boolean isLocationProviderOk() {
        int deviceSdk = deviceSdk();
        boolean required;
        if (deviceSdk < 23) {
            required = false;
        } else if (deviceSdk < 31) {
            required = deviceSdk >= 29 || targetSdk() >= 23;
        } else {
            required = !isNearbyPermissionNeverForLocation();
        }
        return !required || isLocationEnabled();
    }

    @SuppressWarnings("deprecation") // LOCATION_MODE, read below API 28 only
    private boolean isLocationEnabled() {
        if (deviceSdk() >= 28) {
            LocationManager manager = context.getSystemService(LocationManager.class);
            return manager != null && manager.isLocationEnabled();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = context.getSystemService(BluetoothManager.class);
        return manager == null ? null : manager.getAdapter();
    }

    // Devices

    @Override
    public RxBleDevice getBleDevice(String macAddress) {
        if (MAC_ADDRESS.equalsIgnoreCase(macAddress)) {
            return device;
        }
        throw new UnsupportedOperationException(
                "not used by the app (the stand-in has one device, " + MAC_ADDRESS + ")");
    }

    /** A heart-rate strap is not bonded. */
    @Override
    public Set<RxBleDevice> getBondedDevices() {
        return Collections.emptySet();
    }

    @Override
    public Set<RxBleDevice> getConnectedPeripherals() {
        return device.isConnectedNow()
                ? Collections.<RxBleDevice>singleton(device) : Collections.<RxBleDevice>emptySet();
    }

    // Not used by the app

    @Override
    @SuppressWarnings("deprecation")
    public Observable<RxBleScanResult> scanBleDevices(UUID... filterServiceUUIDs) {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public BackgroundScanner getBackgroundScanner() {
        throw new UnsupportedOperationException("not used by the app");
    }

    @Override
    public Observable<State> observeStateChanges() {
        throw new UnsupportedOperationException("not used by the app");
    }
}
