/*
 * Exposes the widget's system toggles as Android device controls. The system asks for a stateless
 * list of all thirteen controls to choose from, and for stateful publishers of the chosen ids;
 * each stateful publisher is kept in statefulPublishers so later changes reach it. An action is
 * acknowledged at once, carried out on one background thread, and followed by publishControl,
 * which rebuilds the control from the live setting through getControlState and
 * buildStatefulControl. ControlPublisher and its Subscription implement Flow's demand-driven
 * delivery by hand, queueing controls per subscriber until they are requested.
 */
package it.zenreno.togglestatuswidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Icon;
import android.service.controls.Control;
import android.service.controls.ControlsProviderService;
import android.service.controls.DeviceTypes;
import android.service.controls.actions.BooleanAction;
import android.service.controls.actions.ControlAction;
import android.service.controls.templates.ControlButton;
import android.service.controls.templates.ToggleTemplate;

import app.scheduling.AndroidUtils;
import intents.PendingFlags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Flow;
import java.util.function.Consumer;

/**
 * Device controls (API 30, power menu / controls panel): one on/off toggle for each system
 * setting the widget switches also change. An action runs DeviceControlsRunnable off the main
 * thread (the toggles wait for the setting to follow) and then publishes the new state.
 */
public class DeviceControlsService extends ControlsProviderService {

    /** Control ids; the index of the first eleven is the DeviceControlsRunnable kind. */
    static final String[] CONTROL_IDS = {"gps", "headsup", "mobiledata", "bubbles", "dt2w", "aod",
            "chargingsounds", "batterypercentage", "wifi", "nfc", "immersive", "bluetooth", "stayawake"};

    /**
     * Parallel to CONTROL_IDS and looked up through indexOf, so both arrays must keep the same
     * order and length, or controls get wrong titles or fail with an index error.
     */
    private static final int[] CONTROL_TITLES = {R.string.devicecontrolservice_control_name_gps,
            R.string.devicecontrolservice_control_name_headsup, R.string.devicecontrolservice_control_name_mobiledata,
            R.string.devicecontrolservice_control_name_bubbles, R.string.devicecontrolservice_control_name_dt2w,
            R.string.devicecontrolservice_control_name_aod, R.string.devicecontrolservice_control_name_chargingsounds,
            R.string.devicecontrolservice_control_name_batterypercentage, R.string.devicecontrolservice_control_name_wifi,
            R.string.devicecontrolservice_control_name_nfc, R.string.devicecontrolservice_control_name_immersive,
            R.string.devicecontrolservice_control_name_bluetooth, R.string.devicecontrolservice_control_name_stayawake};

    /**
     * A single thread runs actions one at a time in arrival order, so two quick taps on the same
     * control never change the setting concurrently. It is static and shared by every service
     * instance.
     */
    private static final ExecutorService actionExecutor = Executors.newSingleThreadExecutor();

    /** Open stateful publishers of the running services; updates go to each of them. */
    private static final List<ControlPublisher> statefulPublishers = new CopyOnWriteArrayList<>();

    /**
     * Builds stateless controls, which carry no state and need no settings reads. The publisher
     * gets null controlIds, so it is never added to statefulPublishers and completes once its list
     * has been delivered.
     */
    @Override
    public Flow.Publisher<Control> createPublisherForAllAvailable() {
        Context context = AndroidUtils.baseContextOf(this);
        List<Control> controls = new ArrayList<>();
        for (String controlId : CONTROL_IDS) {
            controls.add(new Control.StatelessBuilder(controlId, getAppIntent(context))
                    .setTitle(context.getString(CONTROL_TITLES[indexOf(controlId)]))
                    .setStructure(context.getString(R.string.app_name))
                    .setDeviceType(DeviceTypes.TYPE_GENERIC_ON_OFF)
                    .build());
        }
        return new ControlPublisher(controls, null);
    }

    @Override
    public Flow.Publisher<Control> createPublisherFor(List<String> controlIds) {
        Context context = AndroidUtils.baseContextOf(this);
        List<Control> controls = new ArrayList<>();
        for (String controlId : controlIds) {
            // Unknown ids are left out of the initial controls, yet they stay in the copied id
            // list, where publishControl's contains check simply never matches them.
            if (indexOf(controlId) >= 0) controls.add(buildStatefulControl(this, context, controlId));
        }
        ControlPublisher publisher = new ControlPublisher(controls, new ArrayList<>(controlIds));
        // Registering the publisher is what lets publishControl push later state changes. It stays
        // registered until its last subscription cancels.
        statefulPublishers.add(publisher);
        return publisher;
    }

    @Override
    public void performControlAction(String controlId, ControlAction action, Consumer<Integer> consumer) {
        int index = indexOf(controlId);
        // Only the toggles' BooleanAction is accepted. Any other action, or an id outside
        // CONTROL_IDS, is reported as failed and changes nothing.
        if (index < 0 || !(action instanceof BooleanAction)) {
            consumer.accept(ControlAction.RESPONSE_FAIL);
            return;
        }
        final boolean newState = ((BooleanAction) action).getNewState();
        final Context context = AndroidUtils.baseContextOf(this);
        // The system hears OK before the setting changes. The control's real state reaches it
        // afterwards through publishControl.
        consumer.accept(ControlAction.RESPONSE_OK);
        actionExecutor.execute(() -> {
            switch (controlId) {
                case "bluetooth":
                    // The status is compared first, so an action matching the current Bluetooth
                    // state does nothing.
                    if (WidgetUtilsDeviceControls.getBluetoothStatus() != newState)
                        WidgetUtilsDeviceControls.setBluetoothStatus(context, newState, true, true);
                    break;
                case "stayawake":
                    // executeStayAwakeToggle takes no target state, so it is called only when the
                    // current mode differs from newState.
                    if (WidgetUtilsDeviceControls.getCurrentStayAwakeMode(context) != newState)
                        WidgetUtilsDeviceControls.executeStayAwakeToggle(context, true);
                    break;
                default:
                    // Runs synchronously on the executor thread, so publishControl below reads the
                    // setting only after the runnable returns.
                    new DeviceControlsRunnable(index, context, newState).run();
                    break;
            }
            // Publishes the fresh state to each stateful publisher that lists this id, then
            // refreshes the widgets so that both surfaces show the same setting.
            publishControl(context, controlId);
            Utils.updateAllWidgets(context);
        });
    }

    /**
     * Called after the Bluetooth enable dialog (WidgetBluetoothActivity) so the control follows.
     */
    public static void updateBluetoothControl(Context context) {
        // Runs on the caller's thread, unlike the executor path in performControlAction.
        publishControl(context, "bluetooth");
    }

    private static void publishControl(Context context, String controlId) {
        for (ControlPublisher publisher : statefulPublishers) {
            if (publisher.controlIds != null && publisher.controlIds.contains(controlId)) {
                // service is null here, so a missing feature shows the not_available string
                // resource rather than AndroidUtils.getUnavailableMessage.
                publisher.publish(buildStatefulControl(null, context, controlId));
            }
        }
    }

    private static int indexOf(String controlId) {
        // A linear search over the thirteen ids that returns -1 for an unknown id; callers use
        // that -1 to reject or skip the id.
        return Arrays.asList(CONTROL_IDS).indexOf(controlId);
    }

    private static PendingIntent getAppIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // All controls share request code 0 and FLAG_UPDATE_CURRENT, so they reuse one
        // PendingIntent that opens MainActivity. On API 30 and later, PendingFlags adds
        // FLAG_IMMUTABLE.
        return PendingIntent.getActivity(context, 0, intent, PendingFlags.withMutability(PendingIntent.FLAG_UPDATE_CURRENT, false));
    }

    /** -1: the device lacks the feature, 1 on, 0 off. */
    static int getControlState(Context context, String controlId) {
        // Only mobiledata, wifi, nfc and bluetooth can report -1 among the known ids. Every other
        // known id always reads as 0 or 1.
        switch (controlId) {
            case "gps": return WidgetUtilsDeviceControls.checkGPSStatus(context) ? 1 : 0;
            case "headsup": return WidgetUtilsDeviceControls.getCurrentHeadsupMode(context) ? 1 : 0;
            case "mobiledata":
                // Availability is checked before the status, so a device without the feature is
                // shown as disabled rather than off.
                if (!WidgetUtilsDeviceControls.isMobileDataSupported(context)) return -1;
                return WidgetUtilsDeviceControls.isMobileDataChecked(context) ? 1 : 0;
            case "bubbles": return WidgetUtilsDeviceControls.getCurrentNotificationBubblesMode(context) ? 1 : 0;
            case "dt2w": return WidgetUtilsDeviceControls.getCurrentDT2WMode(context) ? 1 : 0;
            case "aod": return WidgetUtilsDeviceControls.getCurrentAODMode(context) ? 1 : 0;
            case "chargingsounds": return WidgetUtilsDeviceControls.getCurrentChargingSoundsMode(context) ? 1 : 0;
            case "batterypercentage": return WidgetUtilsDeviceControls.getCurrentShowBatteryPercentageMode(context) ? 1 : 0;
            case "wifi":
                if (!WidgetUtilsDeviceControls.isWIFIAvailable(context)) return -1;
                return WidgetUtilsDeviceControls.getWIFIStatus(context) ? 1 : 0;
            case "nfc":
                if (!WidgetUtilsDeviceControls.isNFCavailable(context)) return -1;
                return WidgetUtilsDeviceControls.getNFCstatus(context) ? 1 : 0;
            case "immersive": return WidgetUtilsMethods.getCurrentImmersiveMode(context) ? 1 : 0;
            case "bluetooth":
                if (!WidgetUtilsDeviceControls.isBluetoothAvailable()) return -1;
                return WidgetUtilsDeviceControls.getBluetoothStatus() ? 1 : 0;
            case "stayawake": return WidgetUtilsDeviceControls.getCurrentStayAwakeMode(context) ? 1 : 0;
            default: return -1;
        }
    }

    /** The controls that write secure settings; without that permission and root they open a page. */
    private static boolean needsWriteSecureSettings(String controlId) {
        switch (controlId) {
            case "headsup": case "bubbles": case "dt2w": case "aod": case "chargingsounds":
            case "batterypercentage": case "immersive": case "stayawake":
                return true;
            default:
                return false;
        }
    }

    static Control buildStatefulControl(DeviceControlsService service, Context context, String controlId) {
        int state = getControlState(context, controlId);
        // A state of -1 counts as unchecked, so an unavailable control shows the off text on its
        // button while its status is disabled.
        boolean checked = state == 1;
        String stateText = context.getString(checked ? R.string.devicecontrolservice_message_on : R.string.devicecontrolservice_message_off);

        Control.StatefulBuilder builder = new Control.StatefulBuilder(controlId, getAppIntent(context))
                .setTitle(context.getString(CONTROL_TITLES[indexOf(controlId)]))
                .setStructure(context.getString(R.string.app_name))
                .setDeviceType(DeviceTypes.TYPE_GENERIC_ON_OFF)
                .setControlTemplate(new ToggleTemplate(controlId, new ControlButton(checked, stateText)));

        // For example, wifi on a device without Wi-Fi gives state -1, which sets STATUS_DISABLED
        // and an unavailable message instead of the on/off text.
        if (state < 0) {
            builder.setStatus(Control.STATUS_DISABLED);
            builder.setStatusText(service != null ? AndroidUtils.getUnavailableMessage(service)
                    : context.getString(R.string.devicecontrolservice_message_not_available));
        } else {
            builder.setStatus(Control.STATUS_OK);
            builder.setStatusText(stateText);
        }

        if (SettingsUtils.getPreferenceDeviceControlShowAdditionalInfo(context)) {
            // The permission warning applies only to secure-settings controls, and only when the
            // app has neither WRITE_SECURE_SETTINGS nor the root-access preference set. Otherwise
            // the subtitle repeats the on/off text.
            boolean missingPermission = needsWriteSecureSettings(controlId)
                    && !Utils.hasWriteSecureSettingsPermission(context)
                    && !SettingsUtils.getPreferenceRootAccess(context);
            ControlBuilderHelper.applySubtitle(builder, missingPermission ?
                    context.getString(R.string.devicecontrolservice_message_missing_perm) : stateText);
        }
        if (SettingsUtils.getPreferenceDeviceControlUseCustomBackgroundColor(context)) {
            ControlBuilderHelper.applyCustomColor(builder,
                    ColorStateList.valueOf(SettingsUtils.getPreferenceDeviceControlCustomBackgroundColor(context)));
        }
        if (SettingsUtils.getPreferenceDeviceControlUseCustomIconColor(context)) {
            // A fresh icon is created and tinted on every build, so a change to the preferred
            // colour shows at the next publish.
            Icon icon = Icon.createWithResource(context, R.drawable.ic_devicecontrol_toggle);
            icon.setTint(SettingsUtils.getPreferenceDeviceControlCustomIconColor(context));
            ControlBuilderHelper.applyCustomIcon(builder, icon);
        }
        return builder.build();
    }

    /**
     * A Flow.Publisher that sends its initial controls as they are requested. The stateless one
     * completes after them; the stateful one stays open for publish() until it is cancelled.
     */
    static final class ControlPublisher implements Flow.Publisher<Control> {
        /**
         * Null for the stateless publisher. That null both ends delivery with onComplete and keeps
         * cancel from touching statefulPublishers.
         */
        final List<String> controlIds;
        private final List<Control> initialControls;
        /**
         * A CopyOnWriteArrayList, so publish can iterate while subscriptions are added or
         * cancelled from other threads.
         */
        private final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();

        ControlPublisher(List<Control> initialControls, List<String> controlIds) {
            this.initialControls = initialControls;
            this.controlIds = controlIds;
        }

        @Override
        public void subscribe(Flow.Subscriber<? super Control> subscriber) {
            Subscription subscription = new Subscription(this, subscriber);
            subscriptions.add(subscription);
            // Nothing is sent on subscribe. The initial controls wait in the subscription's queue
            // until the subscriber calls request.
            subscriber.onSubscribe(subscription);
        }

        void publish(Control control) {
            // Each subscription queues the control and sends it only as far as its own demand
            // allows.
            for (Subscription subscription : subscriptions) subscription.offer(control);
        }

        static final class Subscription implements Flow.Subscription {
            private final ControlPublisher publisher;
            private final Flow.Subscriber<? super Control> subscriber;
            private final Queue<Control> pending;
            private long demand = 0;
            private boolean cancelled = false;
            /**
             * The draining flag makes drain non-reentrant. A request or offer made during delivery
             * only updates demand or the queue, and the running loop picks it up.
             */
            private boolean draining = false;

            Subscription(ControlPublisher publisher, Flow.Subscriber<? super Control> subscriber) {
                this.publisher = publisher;
                this.subscriber = subscriber;
                // Each subscription copies the initial list, so every subscriber receives all the
                // controls, whatever the others have consumed.
                this.pending = new LinkedList<>(publisher.initialControls);
            }

            @Override
            public void request(long n) {
                synchronized (this) {
                    if (cancelled) return;
                    // A sum that overflows past Long.MAX_VALUE turns negative and is clamped. For
                    // example, demand 5 plus request(Long.MAX_VALUE) becomes Long.MAX_VALUE, which
                    // drain treats as unbounded.
                    demand = (demand + n < 0) ? Long.MAX_VALUE : demand + n;
                }
                drain();
            }

            @Override
            public void cancel() {
                synchronized (this) {
                    cancelled = true;
                    pending.clear();
                }
                publisher.subscriptions.remove(this);
                // When a stateful publisher loses its last subscriber it leaves
                // statefulPublishers, so publishControl stops building controls for it.
                if (publisher.controlIds != null && publisher.subscriptions.isEmpty()) {
                    statefulPublishers.remove(publisher);
                }
            }

            void offer(Control control) {
                synchronized (this) {
                    if (cancelled) return;
                    pending.add(control);
                }
                // Called from the executor or any other thread; the control is delivered at once
                // if demand allows, otherwise it waits in the queue.
                drain();
            }

            private void drain() {
                synchronized (this) {
                    if (draining) return;
                    draining = true;
                }
                while (true) {
                    Control next;
                    boolean complete = false;
                    synchronized (this) {
                        // The loop stops on cancel, on exhausted demand, or on an empty queue.
                        // Clearing draining inside the same lock lets the next request or offer
                        // start a new drain.
                        if (cancelled || demand == 0 || pending.isEmpty()) {
                            // the stateless list is done once all of it went out
                            complete = !cancelled && pending.isEmpty() && publisher.controlIds == null;
                            if (complete) cancelled = true;
                            next = null;
                            draining = false;
                        } else {
                            next = pending.poll();
                            // Demand of Long.MAX_VALUE is never decremented, so an unbounded
                            // request stays unbounded.
                            if (demand != Long.MAX_VALUE) demand--;
                        }
                    }
                    if (next == null) {
                        if (complete) {
                            publisher.subscriptions.remove(this);
                            subscriber.onComplete();
                        }
                        return;
                    }
                    // onNext is called outside the lock, so a subscriber calling request or cancel
                    // from inside it cannot deadlock against this subscription.
                    subscriber.onNext(next);
                }
            }
        }
    }
}
