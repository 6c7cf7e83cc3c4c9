package solutions.onesight.ossChirpManager.manager;

import java.util.logging.Logger;

import javax.baja.alarm.BAlarmRecord;
import javax.baja.alarm.BAlarmService;
import javax.baja.alarm.BSourceState;
import javax.baja.naming.BOrdList;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BString;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.BFormat;

import solutions.onesight.ossChirpManager.log.OssModuleLog;

/**
 * Alarm settings for a device. Callers pass the device and its new state to dispatch, which builds
 * an alarm record and sends it to the station alarm service.
 */
@NiagaraType
@NiagaraProperties({
        // The source name and message properties are BFormat templates. dispatch resolves them
        // against the source component, not against this component.
        @NiagaraProperty(
                name = "alarmEnabled",
                type = "boolean",
                defaultValue = "false"
        ),
        @NiagaraProperty(
                name = "alarmClass",
                type = "String",
                defaultValue = "defaultAlarmClass",
                facets = { @Facet( name = "BFacets.FIELD_EDITOR", value = "BString.make( \"alarm:AlarmClassFE\" )") }
        ),
        @NiagaraProperty(
                name = "alarmSourceName",
                type = "BFormat",
                defaultValue = "BFormat.make( \"%parent.displayName%/%displayName%\" )",
                facets = { @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(50)") }

        ),
        @NiagaraProperty(
                name = "toFaultMessage",
                type = "BFormat",
                defaultValue = "BFormat.make( \"Fault: %faultCause% / Last Update: %lastUpdate%\" )",
                facets = { @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(50)") }

        ),
        @NiagaraProperty(
                name = "toNormalMessage",
                type = "BFormat",
                defaultValue = "BFormat.make( \"OK\" )",
                facets = { @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(50)") }

        ),
        @NiagaraProperty(
                name = "lastAlarmTime",
                type = "BAbsTime",
                defaultValue = "BAbsTime.NULL",
                flags = Flags.READONLY,
                facets = { @Facet( name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)") }

        ),
        @NiagaraProperty(
                name = "debugEnabled",
                type = "boolean",
                defaultValue = "false",
                flags = Flags.HIDDEN
        )
})
public class BDeviceAlarm
    extends BComponent
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "alarmEnabled"

  /**
   * Slot for the {@code alarmEnabled} property.
   * @see #getAlarmEnabled
   * @see #setAlarmEnabled
   */
  public static final Property alarmEnabled = newProperty(0, false, null);

  /**
   * Get the {@code alarmEnabled} property.
   * @see #alarmEnabled
   */
  public boolean getAlarmEnabled() { return getBoolean(alarmEnabled); }

  /**
   * Set the {@code alarmEnabled} property.
   * @see #alarmEnabled
   */
  public void setAlarmEnabled(boolean v) { setBoolean(alarmEnabled, v, null); }

  //endregion Property "alarmEnabled"

  //region Property "alarmClass"

  /**
   * Slot for the {@code alarmClass} property.
   * @see #getAlarmClass
   * @see #setAlarmClass
   */
  public static final Property alarmClass = newProperty(0, "defaultAlarmClass", BFacets.make("fieldEditor", BString.make("alarm:AlarmClassFE")));

  /**
   * Get the {@code alarmClass} property.
   * @see #alarmClass
   */
  public String getAlarmClass() { return getString(alarmClass); }

  /**
   * Set the {@code alarmClass} property.
   * @see #alarmClass
   */
  public void setAlarmClass(String v) { setString(alarmClass, v, null); }

  //endregion Property "alarmClass"

  //region Property "alarmSourceName"

  /**
   * Slot for the {@code alarmSourceName} property.
   * @see #getAlarmSourceName
   * @see #setAlarmSourceName
   */
  public static final Property alarmSourceName = newProperty(0, BFormat.make("%parent.displayName%/%displayName%"), BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(50)));

  /**
   * Get the {@code alarmSourceName} property.
   * @see #alarmSourceName
   */
  public BFormat getAlarmSourceName() { return (BFormat)get(alarmSourceName); }

  /**
   * Set the {@code alarmSourceName} property.
   * @see #alarmSourceName
   */
  public void setAlarmSourceName(BFormat v) { set(alarmSourceName, v, null); }

  //endregion Property "alarmSourceName"

  //region Property "toFaultMessage"

  /**
   * Slot for the {@code toFaultMessage} property.
   * @see #getToFaultMessage
   * @see #setToFaultMessage
   */
  public static final Property toFaultMessage = newProperty(0, BFormat.make("Fault: %faultCause% / Last Update: %lastUpdate%"), BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(50)));

  /**
   * Get the {@code toFaultMessage} property.
   * @see #toFaultMessage
   */
  public BFormat getToFaultMessage() { return (BFormat)get(toFaultMessage); }

  /**
   * Set the {@code toFaultMessage} property.
   * @see #toFaultMessage
   */
  public void setToFaultMessage(BFormat v) { set(toFaultMessage, v, null); }

  //endregion Property "toFaultMessage"

  //region Property "toNormalMessage"

  /**
   * Slot for the {@code toNormalMessage} property.
   * @see #getToNormalMessage
   * @see #setToNormalMessage
   */
  public static final Property toNormalMessage = newProperty(0, BFormat.make("OK"), BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(50)));

  /**
   * Get the {@code toNormalMessage} property.
   * @see #toNormalMessage
   */
  public BFormat getToNormalMessage() { return (BFormat)get(toNormalMessage); }

  /**
   * Set the {@code toNormalMessage} property.
   * @see #toNormalMessage
   */
  public void setToNormalMessage(BFormat v) { set(toNormalMessage, v, null); }

  //endregion Property "toNormalMessage"

  //region Property "lastAlarmTime"

  /**
   * Slot for the {@code lastAlarmTime} property.
   * @see #getLastAlarmTime
   * @see #setLastAlarmTime
   */
  public static final Property lastAlarmTime = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));

  /**
   * Get the {@code lastAlarmTime} property.
   * @see #lastAlarmTime
   */
  public BAbsTime getLastAlarmTime() { return (BAbsTime)get(lastAlarmTime); }

  /**
   * Set the {@code lastAlarmTime} property.
   * @see #lastAlarmTime
   */
  public void setLastAlarmTime(BAbsTime v) { set(lastAlarmTime, v, null); }

  //endregion Property "lastAlarmTime"

  //region Property "debugEnabled"

  /**
   * Slot for the {@code debugEnabled} property.
   * @see #getDebugEnabled
   * @see #setDebugEnabled
   */
  public static final Property debugEnabled = newProperty(Flags.HIDDEN, false, null);

  /**
   * Get the {@code debugEnabled} property.
   * @see #debugEnabled
   */
  public boolean getDebugEnabled() { return getBoolean(debugEnabled); }

  /**
   * Set the {@code debugEnabled} property.
   * @see #debugEnabled
   */
  public void setDebugEnabled(boolean v) { setBoolean(debugEnabled, v, null); }

  //endregion Property "debugEnabled"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  // Type registration must match the class, or the framework cannot make or load instances of this
  // component.
  public static final Type TYPE = Sys.loadType(BDeviceAlarm.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

    public final void dispatch( BComponent sourceObject, BSourceState alarmState )
    {
        // Does nothing when alarming is off; lastAlarmTime is then left unchanged.
        if ( this.getAlarmEnabled() )
        {
            // The service lookup result is checked for null, and nothing is routed without a
            // service or a source.
            BAlarmService alarmService =  ((BAlarmService )Sys.getService(BAlarmService.TYPE));
            if ( ( alarmService != null ) && ( sourceObject != null ) )
            {
                // Resolved against the source. For example, the default
                // "%parent.displayName%/%displayName%" gives "Floor1/Sensor7" for a device named
                // Sensor7 in a folder named Floor1.
                String sourcePathText = getAlarmSourceName().format( sourceObject );
                String alarmMessageText;
                // Ordinal 0 is the normal state; every other ordinal, not just fault, uses the
                // fault message.
                if (alarmState.getOrdinal()==0)
                {
                    alarmMessageText = getToNormalMessage().format( sourceObject );
                }
                else
                {
                    alarmMessageText = getToFaultMessage().format( sourceObject );
                }
                // The message and source name go into the alarm data facets under the keys
                // "msgText" and "sourceName".
                BFacets alarmFacets = BFacets.make( "msgText", BString.make( alarmMessageText ), "sourceName", BString.make( sourcePathText ) );
                BAlarmRecord alarmRecord = new BAlarmRecord();
                // The source is recorded as the device's nav ord, so the alarm points to the
                // device, not to this component.
                alarmRecord.setSource( BOrdList.make( sourceObject.getNavOrd() ) );
                alarmRecord.setAlarmClass( getAlarmClass() );
                // The same state is set as both the transition and the current source state.
                alarmRecord.setAlarmTransition( alarmState );
                alarmRecord.setSourceState( alarmState );
                // Every alarm, including a return to normal, is marked as needing acknowledgement.
                alarmRecord.setAckRequired( true );
                alarmRecord.setAlarmData( alarmFacets );

                alarmService.routeAlarm( alarmRecord );
                // Set only after routeAlarm returns, so an exception while routing leaves the
                // previous time in place.
                setLastAlarmTime( BAbsTime.now() );
                // The debug flag is a hidden property, so it is only changed from slot or property
                // views.
                if (getDebugEnabled())
                {
                    if (alarmState.getOrdinal()==0)
                    {
                        log.fine("Alarm Normal [" + sourcePathText + "]: " + alarmMessageText );
                    }
                    else
                    {
                        log.warning("Alarm Fault [" + sourcePathText + "]: " + alarmMessageText );
                    }
                }
            }
        }
    }

    // Uses the module's shared logger, so log levels set for the module also apply here.
    private static final Logger log = OssModuleLog.getLog();
}
