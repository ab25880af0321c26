package com.solrerio;

import com.misfit.frameworks.buttonservice.ButtonService;
import com.misfit.frameworks.buttonservice.model.Alarm;
import com.portfolio.platform.PortfolioApp;

import java.util.List;

/**
 * Writes a device's whole alarm list to the device; once written, the alarms are marked synced
 * and stored again.
 */
public class AlarmSync {
    private final AlarmRepository alarmRepository;

    public AlarmSync(AlarmRepository alarmRepository) {
        this.alarmRepository = alarmRepository;
    }

    public boolean syncAlarms(String deviceId, List<Alarm> alarms) {
        if (!writeAlarms(deviceId, alarms)) {
            return false;
        }
        for (Alarm alarm : alarms) {
            alarm.setSynced(true);
        }
        alarmRepository.saveAlarms(deviceId, alarms);
        return true;
    }

    private boolean writeAlarms(String deviceId, List<Alarm> alarms) {
        return ButtonService.deviceWriteSetting(PortfolioApp.getInstance(), deviceId, ButtonService.SETTING_ALARMS, alarms);
    }
}
