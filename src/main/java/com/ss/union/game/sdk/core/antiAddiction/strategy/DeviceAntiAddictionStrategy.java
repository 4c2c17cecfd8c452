/*
 * Runs the device-based anti-addiction check as a chain of asynchronous steps. antiAddictionStart
 * refreshes the device's real-name and adult state, may offer a real-name dialog, then fetches the
 * device's anti-addiction info (falling back to the stored copy on network error). That info
 * decides whether a curfew countdown, a play-time countdown or a blocking dialog follows. All
 * steps read real-name state and anti-addiction info back from ConfigManager rather than passing
 * it along, so each step must store its result before calling the next. The realNameDialogShown
 * flag is shared across the whole chain, and each real-name prompt is guarded by it, so a strategy
 * instance shows the real-name dialog at most once.
 */
package com.ss.union.game.sdk.core.antiAddiction.strategy;

import com.ss.union.game.sdk.common.net.CoreNetClient;
import com.ss.union.game.sdk.common.net.http.base.in.ACoreRequestPost;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetCallback;
import com.ss.union.game.sdk.common.net.http.base.in.ICoreNetRequest;
import com.ss.union.game.sdk.common.net.http.base.response.CoreNetResponse;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.antiAddiction.abs.AbsAntiAddictionStrategy;
import com.ss.union.game.sdk.core.antiAddiction.bean.AntiAddictionInfo;
import com.ss.union.game.sdk.core.antiAddiction.bean.LGAntiAddictionGlobalResult;
import com.ss.union.game.sdk.core.antiAddiction.fragment.AntiAddictionFragment;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.LGRealNameManagerImpl;
import com.ss.union.game.sdk.core.realName.manager.RealNameManager;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import org.json.JSONObject;

/**
 * Each step ends by calling the next one from its callback, so the order here is the order the
 * checks run.
 */
public class DeviceAntiAddictionStrategy extends AbsAntiAddictionStrategy {
    private static final String TAG = "AntiAddictionDevice";
    /**
     * Set to true just before any RealNameFragment is shown and never reset; later branches check
     * it to go straight to the anti-addiction dialog instead of prompting again.
     */
    private boolean realNameDialogShown = false;

    @Override
    public void antiAddictionStart() {
        LogUtils.log(TAG, "antiAddictionStart");
        // Starts the chain; nothing else is needed from the caller.
        updateDeviceAntiAddiction();
    }

    private void updateDeviceAntiAddiction() {
        // Both callbacks go on to checkDeviceAntiAddiction. On failure the check uses whatever
        // real-name state was stored before.
        LGRealNameManagerImpl.getInstance().checkDeviceRealName(new LGRealNameCallback() {
            @Override
            public void onSuccess(boolean hasRealName, boolean isAdult) {
                LogUtils.log(TAG, "updateDeviceAntiAddiction success , isRealNameValid = " + hasRealName + " , isAdult = " + isAdult);
                // Stored before checkDeviceAntiAddiction runs because that method reads these
                // values from config, not from the callback arguments.
                ConfigManager.RealName.Device.updateHasRealName(hasRealName);
                ConfigManager.RealName.Device.updateIsAdult(isAdult);
                RealNameManager.updateAdultState(isAdult);
                checkDeviceAntiAddiction();
            }

            @Override
            public void onFail(int errNo, String errMsg) {
                LogUtils.log(TAG, "updateDeviceAntiAddiction error , errNo = " + errNo + " , errMsg = " + errMsg);
                checkDeviceAntiAddiction();
            }
        });
    }

    private void checkDeviceAntiAddiction() {
        LogUtils.log(TAG, "checkDeviceAntiAddiction start");
        // On the failure path these are the values saved by an earlier run, or whatever defaults
        // the config holds.
        boolean hasRealName = ConfigManager.RealName.Device.hasRealName();
        boolean isAdult = ConfigManager.RealName.Device.isAdult();
        // A real-named adult stops here: no time info is fetched and no countdown starts.
        if (hasRealName && isAdult) {
            LogUtils.log(TAG, "checkDeviceAntiAddiction user is adult");
            return;
        }
        // The automatic prompt appears only for an unverified device, only if the game option
        // enables it, and only if no real-name dialog has been shown yet.
        if (!hasRealName && ConfigManager.GameOption.AntiAddiction.Device.isShowRealNameWindowAuto() && !realNameDialogShown) {
            LogUtils.log(TAG, "checkDeviceAntiAddiction show real name auto");
            realNameDialogShown = true;
            RealNameFragment.show(RealNameFragment.TYPE_AUTO, new LGRealNameCallback() {
                @Override
                public void onSuccess(boolean hasRealName, boolean isAdult) {
                    LogUtils.log(TAG, "checkDeviceAntiAddiction show real name auto success isRealNameValid = " + hasRealName + " , isAdult = " + isAdult);
                    // Verifying as an adult in the dialog ends the chain; any other outcome,
                    // including a failed or closed dialog, still goes on to fetch time info.
                    if (hasRealName && isAdult) {
                        return;
                    }
                    updateAntiAddictionTime();
                }

                @Override
                public void onFail(int errNo, String errMsg) {
                    updateAntiAddictionTime();
                }
            });
        } else {
            updateAntiAddictionTime();
        }
    }

    private void updateAntiAddictionTime() {
        LogUtils.log(TAG, "updateAntiAddictionTime start");
        // Asks for the DEVICE-type anti-addiction info of this app; both callbacks store info and
        // continue to checkAntiAddictionEnabled.
        CoreNetClient.post(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
                .param("type", "DEVICE")
                .param("app_id", AppIdManager.lgAppID())
                .api(new ICoreNetCallback<JSONObject, ACoreRequestPost>() {
                    @Override
                    public void onNetError(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetError(request, response);
                        LogUtils.log(TAG, "updateAntiAddictionTime error code = " + response.code() + " msg = " + response.message());
                        // Reuses the stored info but stamps it with the device clock in seconds
                        // and the current device id, so the curfew check still has a current time
                        // offline.
                        AntiAddictionInfo antiAddictionInfo = ConfigManager.AntiAddiction.Device.info();
                        antiAddictionInfo.serverTime = System.currentTimeMillis() / 1000;
                        antiAddictionInfo.id = AppLogManager.getInstance().getDid();
                        ConfigManager.AntiAddiction.Device.update(antiAddictionInfo);
                        checkAntiAddictionEnabled();
                    }

                    @Override
                    public void onNetSuccess(ICoreNetRequest<JSONObject, ACoreRequestPost> request, CoreNetResponse<JSONObject, ACoreRequestPost> response) {
                        super.onNetSuccess(request, response);
                        AntiAddictionInfo antiAddictionInfo = new AntiAddictionInfo();
                        // Builds fresh info from the response data, the server's timestamp in
                        // seconds and the device id, replacing the stored copy.
                        antiAddictionInfo.parse(response.data, response.serverTimestampS, AppLogManager.getInstance().getDid());
                        ConfigManager.AntiAddiction.Device.update(antiAddictionInfo);
                        LogUtils.log(TAG, "updateAntiAddictionTime success remainingTime = " + antiAddictionInfo.remainingTime);
                        checkAntiAddictionEnabled();
                    }
                });
    }

    /**
     * Reads the info just stored; if it is null, or anti-addiction is disabled, the chain ends
     * with no countdown or dialog.
     */
    private void checkAntiAddictionEnabled() {
        LogUtils.log(TAG, "checkAntiAddictionTime");
        AntiAddictionInfo curAntiAddictionInfo = ConfigManager.AntiAddiction.Device.info();
        if (curAntiAddictionInfo != null) {
            if (curAntiAddictionInfo.isEnableAntiAddiction()) {
                checkCurfew();
            } else {
                LogUtils.log(TAG, "checkAntiAddictionTime anti addiction close");
            }
        }
    }

    /**
     * Chooses between curfew handling and play-time limits from stored real-name state and game
     * options; real-named adults end here.
     */
    private void checkCurfew() {
        LogUtils.log(TAG, "checkCurfewCountdown");
        if (ConfigManager.RealName.Device.hasRealName()) {
            LogUtils.log(TAG, "checkCurfewCountdown has real name");
            if (ConfigManager.RealName.Device.isAdult()) {
                // 已经成年了，不参与防沉迷
                LogUtils.log(TAG, "checkCurfewCountdown is adult");
            } else {
                LogUtils.log(TAG, "checkCurfewCountdown is young");
                if (ConfigManager.GameOption.AntiAddiction.Device.isCanPlayIn22To8ForYoung()) {
                    // 开发者允许未成年人22点~8点期间仍然可以开始游戏
                    LogUtils.log(TAG, "checkCurfewCountdown young can play 22~08");
                    startPlayTimeCountdown();
                } else {
                    // serverTime is in seconds and is scaled to milliseconds; the long literal
                    // keeps the product in long arithmetic. A result of 0 is treated as being
                    // inside the 22:00–8:00 window.
                    long remainTimeTill22Point = this.remainTimeTill22Point(ConfigManager.AntiAddiction.Device.serverTime() * 1000L);
                    if (remainTimeTill22Point == 0) {
                        // 在 22 点和 8 点之间，提醒防沉迷
                        LogUtils.log(TAG, "checkCurfewCountdown show anti dialog 1");
                        this.showAntiAddictionDialog(true, true);
                    } else {
                        // 开始倒计时
                        LogUtils.log(TAG, "checkCurfewCountdown is not in 22~08");
                        // Outside the window both limits run at once: a countdown to 22:00 and the
                        // daily play-time countdown.
                        startCurfewCountdown(remainTimeTill22Point);
                        startPlayTimeCountdown();
                    }
                }
            }
        } else {
            LogUtils.log(TAG, "checkCurfewCountdown has not real name");
            // Unverified devices under the guest option skip the curfew entirely and only get the
            // play-time limit.
            if (ConfigManager.GameOption.AntiAddiction.Device.defaultAntiAddictionForUnRealNamIsGuest()) {
                LogUtils.log(TAG, "checkCurfewCountdown guest strategy");
                startPlayTimeCountdown();
            } else {
                if (ConfigManager.GameOption.AntiAddiction.Device.isCanPlayIn22To8ForUnRealName()) {
                    // 开发者允许未实名用户22点~8点期间仍然可以开始游戏
                    LogUtils.log(TAG, "checkCurfewCountdown unRealName can play 22~08");
                    startPlayTimeCountdown();
                } else {
                    long remainTimeTill22Point = this.remainTimeTill22Point(ConfigManager.AntiAddiction.Device.serverTime() * 1000L);
                    if (remainTimeTill22Point == 0) {
                        // 在 22 点和 8 点之间，提醒防沉迷
                        LogUtils.log(TAG, "checkCurfewCountdown is in 22~08");
                        // Inside the window, an unverified device is shown the real-name dialog
                        // the first time; after that it gets the curfew dialog directly.
                        if (realNameDialogShown) {
                            LogUtils.log(TAG, "checkCurfewCountdown show anti dialog 2");
                            this.showAntiAddictionDialog(true, false);
                        } else {
                            realNameDialogShown = true;
                            LogUtils.log(TAG, "checkCurfewCountdown show realName");
                            RealNameFragment.show(RealNameFragment.TYPE_22_TO_8, new LGRealNameCallback() {
                                @Override
                                public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                                    // Re-runs the whole curfew decision from stored state; since
                                    // the flag is now set, a device that is still unverified and
                                    // inside the window goes to the curfew dialog on this second
                                    // pass.
                                    checkCurfew();
                                }

                                @Override
                                public void onFail(int errNo, String errMsg) {
                                    showAntiAddictionDialog(true, false);
                                }
                            });
                        }
                    } else {
                        // 开始倒计时
                        LogUtils.log(TAG, "checkCurfewCountdown is not in 22~08");
                        startCurfewCountdown(remainTimeTill22Point);
                        startPlayTimeCountdown();
                    }
                }
            }
        }
    }

    /**
     * Converts the stored remaining minutes to seconds, e.g. 90 minutes becomes 5400, and either
     * starts the inherited countdown with it or, at 0, blocks play.
     */
    private void startPlayTimeCountdown() {
        if (ConfigManager.RealName.Device.hasRealName()) {
            if (ConfigManager.RealName.Device.isAdult()) {
                return;
            } else {
                int remainPlayTime = ConfigManager.AntiAddiction.Device.remainTime() * 60;
                // 0 remaining means today's play time is already used up, so a time-limit dialog
                // is shown instead of a countdown.
                if (remainPlayTime == 0) {
                    showAntiAddictionDialog(false, true);
                } else {
                    startAntiAddiction(remainPlayTime);
                }
            }
        } else {
            int remainPlayTime = ConfigManager.AntiAddiction.Device.remainTime() * 60;
            if (remainPlayTime == 0) {
                // Same once-only pattern as the curfew branch: the first time, an unverified
                // device gets a real-name prompt; on success the method re-reads stored state and
                // tries again.
                if (realNameDialogShown) {
                    showAntiAddictionDialog(false, false);
                } else {
                    realNameDialogShown = true;
                    RealNameFragment.show(RealNameFragment.TYPE_TIME_LIMITED, new LGRealNameCallback() {
                        @Override
                        public void onSuccess(boolean isRealNameValid, boolean isAdult) {
                            startPlayTimeCountdown();
                        }

                        @Override
                        public void onFail(int errNo, String errMsg) {
                            showAntiAddictionDialog(false, false);
                        }
                    });
                }
            } else {
                startAntiAddiction(remainPlayTime);
            }
        }
    }

    /**
     * Called when the countdown ends: reports a global result with exitApp false, then records the
     * trigger; adults return before either step.
     */
    @Override
    protected void antiAddictionFinished() {
        LGAntiAddictionGlobalResult antiAddictionResult;
        if (ConfigManager.RealName.Device.hasRealName()) {
            if (ConfigManager.RealName.Device.isAdult()) {
                return;
            } else {
                antiAddictionResult = new LGAntiAddictionGlobalResult();
                antiAddictionResult.exitApp = false;
                antiAddictionResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
                LGRealNameManagerImpl.getInstance().globalAntiAddiction(antiAddictionResult);
            }
        } else {
            if (ConfigManager.GameOption.AntiAddiction.Device.defaultAntiAddictionForUnRealNamIsGuest()) {
                antiAddictionResult = new LGAntiAddictionGlobalResult();
                antiAddictionResult.exitApp = false;
                // Under the guest option an unverified device gets the guest time-limit code;
                // otherwise it gets the same teenager code as a verified minor.
                antiAddictionResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_GUEST_ONLINE_TIME_LIMITED);
                LGRealNameManagerImpl.getInstance().globalAntiAddiction(antiAddictionResult);
            } else {
                antiAddictionResult = new LGAntiAddictionGlobalResult();
                antiAddictionResult.exitApp = false;
                antiAddictionResult.setErrno(LGAntiAddictionGlobalResult.ERRNO_TEENAGER_ONLINE_TIME_LIMITED);
                LGRealNameManagerImpl.getInstance().globalAntiAddiction(antiAddictionResult);
            }
        }

        // Reached on every non-adult path, after the result has been reported.
        ConfigManager.AntiAddiction.Device.triggerAnti();
    }

    /**
     * Maps curfew or time limit and verified or unverified to a dialog key; the time-limit dialog
     * depends on whether the stored info marks a holiday, except for unverified devices under the
     * guest option.
     */
    private void showAntiAddictionDialog(boolean inCurfew, boolean hasRealName) {
        if (inCurfew) {
            if (hasRealName) {
                AntiAddictionFragment.show(AntiAddictionFragment.KEY_TYPE_22_POINT_REAL_NAME_TEENAGER);
            } else {
                AntiAddictionFragment.show(AntiAddictionFragment.KEY_TYPE_22_POINT_UN_REAL_NAME_TEENAGER);
            }
        } else {
            if (hasRealName) {
                if (ConfigManager.AntiAddiction.Device.isHoliday()) {
                    AntiAddictionFragment.show(AntiAddictionFragment.KEY_TYPE_TEENAGER_HOLIDAY);
                } else {
                    AntiAddictionFragment.show(AntiAddictionFragment.KEY_TYPE_TEENAGER_UN_HOLIDAY);
                }
            } else {
                if (ConfigManager.GameOption.AntiAddiction.Device.defaultAntiAddictionForUnRealNamIsGuest()) {
                    AntiAddictionFragment.show(AntiAddictionFragment.KEY_TYPE_VISITOR_TIME_LIMITED);
                } else {
                    if (ConfigManager.AntiAddiction.Device.isHoliday()) {
                        AntiAddictionFragment.show(AntiAddictionFragment.KEY_TYPE_TEENAGER_HOLIDAY);
                    } else {
                        AntiAddictionFragment.show(AntiAddictionFragment.KEY_TYPE_TEENAGER_UN_HOLIDAY);
                    }
                }
            }
        }
    }
}
