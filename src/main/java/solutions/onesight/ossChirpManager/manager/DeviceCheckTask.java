package solutions.onesight.ossChirpManager.manager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.baja.alarm.BSourceState;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.util.BFolder;

import solutions.onesight.ossChirpManager.device.BOssChirpstackDevice;
import solutions.onesight.ossChirpManager.log.OssModuleLog;

public class DeviceCheckTask
{

//region Constructor

	public DeviceCheckTask(final BOssChirpstackDeviceManager newMaster)
	{
		master = newMaster;
	}

	public void startSchedule()
	{
		if ( !master.getEnabled() )
		{
			return;
		}

		if ( scheduleHandle != null )
		{
			return;
		}

		try
		{
			startTime = BAbsTime.now();
			// The first check runs one full period after start, e.g. 15 minutes with the default;
			// a period of zero or less makes the executor throw and is caught below.
			scheduleHandle = threadPoolExecutor.scheduleAtFixedRate( new CheckThread(), master.getDeviceCheckPeriod(), master.getDeviceCheckPeriod(), TimeUnit.MINUTES );
		}
		catch (final Exception scheduleException)
		{
			// The handle stays null on failure so a later startSchedule call can try again.
			scheduleHandle = null;
			master.errorMsg( "Device check schedule failed: " + scheduleException );
		}

	}

	public void cancelSchedule()
	{
		if ( scheduleHandle == null )
		{
			return;
		}

		// Passing true interrupts a check that is in progress.
		scheduleHandle.cancel( true );
		scheduleHandle = null;
	}

//endregion Constructor

//region Check Thread

	private class CheckThread extends Thread
	{

		@Override
		public void run()
		{
			if ( master.getDebugEnabled() )
			{
				OssModuleLog.debug( "Checking devices [" + master.getSlotPath().getBody() + "]" );
			}

			try
			{
				// Exceptions are caught here because a fixed-rate task that throws is never run
				// again by the executor.
				checkFolder( master.getDevices() );
			}
			catch (final Exception checkException)
			{
				master.errorMsg( "Device check failed: " + checkException );
			}

			if ( master.getDebugEnabled() )
			{
				OssModuleLog.debug( "Device check complete [" + master.getSlotPath().getBody() + "]" );
			}
		}

		private void checkFolder(final BFolder deviceParent)
		{

			// Devices in this folder are checked before descending into subfolders, so the whole
			// tree is covered depth first.
			for ( final BOssChirpstackDevice currentDevice : deviceParent.getChildren( BOssChirpstackDevice.class ) )
			{
				checkDevice( currentDevice );
			}

			for ( final BFolder childFolder : deviceParent.getChildren( BFolder.class ) )
			{
				checkFolder( childFolder );
			}

		}

		private void checkDevice(final BOssChirpstackDevice currentDevice)
		{

			if ( !currentDevice.getEnabled() )
			{
				return;
			}

			if ( currentDevice.getDeviceConfig().getEnableStaleAlarm() )
			{

				// Devices already stale are skipped, so the alarm is dispatched once per
				// transition to stale, not on every check.
				if ( !currentDevice.getStatus().isStale() )
				{

					// With a 30 minute period and a check at 12:00, staleTime is 11:30; the device
					// is marked stale only if the schedule started and the device last updated
					// before 11:30.
					final BAbsTime staleTime = BAbsTime.now().subtract( BRelTime.makeMinutes( currentDevice.getDeviceConfig().getStaleAlarmPeriod() ) );

					//The device last update has to be before stale time for us to decide.
					//if the check task was started after the last update, we potentially ignore
					//any devices that have updated since we started the thread,
					//that needs checking against the start time of the thread.

					if ( startTime.isBefore( staleTime ) && currentDevice.getLastUpdate().isBefore( staleTime ) )
					{
						currentDevice.setStatus( BStatus.makeStale( currentDevice.getStatus(), true ) );
						currentDevice.setFaultCause( "Device stale" );

						OssModuleLog.getLog().warning( "[" + currentDevice.getDevEUI() + "] Device stale" );

						//Dispatch the alarms for the current device
						master.getDeviceAlarm().dispatch(currentDevice, BSourceState.fault);


						if ( currentDevice.getDebugEnabled() )
						{
							OssModuleLog.debug( "Device [" + currentDevice.getSlotPath().getBody() + "]" + " Stale alarm");
						}

					}
				}
			}
		}

	}

//endregion Check Thread

//region Members

	private ScheduledFuture<?> scheduleHandle = null;
	/**
	 * Reset on every startSchedule so devices are not marked stale before one full stale period
	 * has passed since checking began.
	 */
	private BAbsTime startTime = BAbsTime.now();

	//A manager for device checking tasks
	private final BOssChirpstackDeviceManager master;

	//Static thread pool of 3 threads shared by all check tasks
	private static final ScheduledThreadPoolExecutor threadPoolExecutor = new ScheduledThreadPoolExecutor(3);
}

//endregion Members
