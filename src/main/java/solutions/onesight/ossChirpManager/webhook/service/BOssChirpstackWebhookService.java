package solutions.onesight.ossChirpManager.webhook.service;

import javax.baja.driver.BDriverContainer;
import javax.baja.license.LicenseException;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraTopic;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BajaRuntimeException;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Topic;
import javax.baja.sys.Type;
import javax.baja.units.BDimension;
import javax.baja.units.BUnit;
import javax.baja.util.BServiceContainer;

import solutions.onesight.ossChirpManager.license.OssChirpManagerLicense;
import solutions.onesight.ossChirpManager.log.OssModuleLog;

/**
 * Service that receives ChirpStack webhook payloads.
 */
@NiagaraType
//region Annotations
@NiagaraProperties({
    @NiagaraProperty(
            name = "endpointPath",
            type = "String",
            defaultValue = "",
            facets = @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)" )
    ),
    @NiagaraProperty(
            name = "authentication",
            type = "BAuthApiKey",
            defaultValue = "new BAuthApiKey()"
    ),
    @NiagaraProperty(
            name = "payloadData",
            type = "String",
            defaultValue = "",
            flags = 65,
            facets = @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)" )
    ),
    @NiagaraProperty(
            name = "lastUpdate",
            type = "BAbsTime",
            defaultValue = "BAbsTime.NULL",
            flags = 65,
            facets = @Facet( name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
    ),
    @NiagaraProperty(
            name = "maxPostSize",
            type = "int",
            defaultValue = "100000",
            flags = 68,
            facets = @Facet( name = "BFacets.UNITS", value = "BUnit.make( \"bytes\", \"bytes\", BDimension.NULL )")
    ),
    @NiagaraProperty(
            name = "debugEnabled",
            type = "boolean",
            defaultValue = "false",
            flags = 65604
    ),
    @NiagaraProperty(
            name = "logPayloads",
            type = "boolean",
            defaultValue = "false",
            flags = 65604
    )
})
@NiagaraTopic(
        name = "receivedPayload",
        eventType = "BBoolean"
)
//endregion Annotations
public final class BOssChirpstackWebhookService
    extends BAbstractService
{
  //region /+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +/
  //@formatter:off
  /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "endpointPath"

  /**
   * Slot for the {@code endpointPath} property.
   * @see #getEndpointPath
   * @see #setEndpointPath
   */
  public static final Property endpointPath = newProperty(0, "",
    BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));

  /**
   * Get the {@code endpointPath} property.
   * @see #endpointPath
   */
  public String getEndpointPath() { return getString(endpointPath); }

  /**
   * Set the {@code endpointPath} property.
   * @see #endpointPath
   */
  public void setEndpointPath(String v) { setString(endpointPath, v, null); }

  //endregion Property "endpointPath"

  //region Property "authentication"

  /**
   * Slot for the {@code authentication} property.
   * @see #getAuthentication
   * @see #setAuthentication
   */
  public static final Property authentication = newProperty(0, new BAuthApiKey(),
    null);

  /**
   * Get the {@code authentication} property.
   * @see #authentication
   */
  public BAuthApiKey getAuthentication() { return (BAuthApiKey)get(authentication); }

  /**
   * Set the {@code authentication} property.
   * @see #authentication
   */
  public void setAuthentication(BAuthApiKey v) { set(authentication, v, null); }

  //endregion Property "authentication"

  //region Property "payloadData"

  /**
   * Slot for the {@code payloadData} property.
   * @see #getPayloadData
   * @see #setPayloadData
   */
  public static final Property payloadData = newProperty(65, "",
    BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));

  /**
   * Get the {@code payloadData} property.
   * @see #payloadData
   */
  public String getPayloadData() { return getString(payloadData); }

  /**
   * Set the {@code payloadData} property.
   * @see #payloadData
   */
  public void setPayloadData(String v) { setString(payloadData, v, null); }

  //endregion Property "payloadData"

  //region Property "lastUpdate"

  /**
   * Slot for the {@code lastUpdate} property.
   * @see #getLastUpdate
   * @see #setLastUpdate
   */
  public static final Property lastUpdate = newProperty(65, BAbsTime.NULL,
    BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));

  /**
   * Get the {@code lastUpdate} property.
   * @see #lastUpdate
   */
  public BAbsTime getLastUpdate() { return (BAbsTime)get(lastUpdate); }

  /**
   * Set the {@code lastUpdate} property.
   * @see #lastUpdate
   */
  public void setLastUpdate(BAbsTime v) { set(lastUpdate, v, null); }

  //endregion Property "lastUpdate"

  //region Property "maxPostSize"

  /**
   * Slot for the {@code maxPostSize} property.
   * @see #getMaxPostSize
   * @see #setMaxPostSize
   */
  public static final Property maxPostSize = newProperty(68, 100000,
    BFacets.make(BFacets.UNITS, BUnit.make("bytes", "bytes", BDimension.NULL)));

  /**
   * Get the {@code maxPostSize} property.
   * @see #maxPostSize
   */
  public int getMaxPostSize() { return getInt(maxPostSize); }

  /**
   * Set the {@code maxPostSize} property.
   * @see #maxPostSize
   */
  public void setMaxPostSize(int v) { setInt(maxPostSize, v, null); }

  //endregion Property "maxPostSize"

  //region Property "debugEnabled"

  /**
   * Slot for the {@code debugEnabled} property.
   * @see #getDebugEnabled
   * @see #setDebugEnabled
   */
  public static final Property debugEnabled = newProperty(65604, false,
    null);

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

  //region Property "logPayloads"

  /**
   * Slot for the {@code logPayloads} property.
   * @see #getLogPayloads
   * @see #setLogPayloads
   */
  public static final Property logPayloads = newProperty(65604, false,
    null);

  /**
   * Get the {@code logPayloads} property.
   * @see #logPayloads
   */
  public boolean getLogPayloads() { return getBoolean(logPayloads); }

  /**
   * Set the {@code logPayloads} property.
   * @see #logPayloads
   */
  public void setLogPayloads(boolean v) { setBoolean(logPayloads, v, null); }

  //endregion Property "logPayloads"

  //region Topic "receivedPayload"

  /**
   * Slot for the {@code receivedPayload} topic.
   * @see #fireReceivedPayload
   */
  public static final Topic receivedPayload = newTopic(0, null);

  /**
   * Fire an event for the {@code receivedPayload} topic.
   * @see #receivedPayload
   */
  public void fireReceivedPayload(BBoolean event) { fire(receivedPayload, event, null); }

  //endregion Topic "receivedPayload"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BOssChirpstackWebhookService.class);

  //endregion Type

  //@formatter:on
  /*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
  //endregion /+ ------------ END BAJA AUTO GENERATED CODE -------------- +/

  public static final String INVALID_PARENT_ERROR = "OssWebhookService must be placed in the services container";

  // Public API

  // BAbstractService overrides

  @Override
  public Type[] getServiceTypes() {
    // Registers the service under its own type only.
    return new Type[] { TYPE };
  }

  @Override
  public void serviceStarted() {
    // The license is checked first, so an unlicensed station faults before any placement check.
    // Throwing stops the service start.
    if (!OssChirpManagerLicense.checkLicense()) {
      // Widens the faultCause field so the full message is visible.
      setFacets(faultCause, BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(40)));
      configFatal("ossChirpManager is not licensed");
      OssModuleLog.error("ossChirpManager is not licensed");
      throw new LicenseException("ossChirpManager is not licensed");
    }

    // The service may live under either the services container or a driver container; any other
    // parent is a fatal configuration error.
    if (!(getParent() instanceof BServiceContainer) && !(getParent() instanceof BDriverContainer)) {
      setFacets(faultCause, BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));
      configFatal(INVALID_PARENT_ERROR);
      OssModuleLog.error(INVALID_PARENT_ERROR);
      throw new BajaRuntimeException("Invalid OssWebhookService parent");
    }

    // Clears any earlier config fault only after both checks pass.
    configOk();

    // The starting status follows the inherited enabled property.
    if (getEnabled()) {
      setStatus(BStatus.ok);
    }
    else {
      setStatus(BStatus.disabled);
    }
  }

  // Keeps the disabled status bit in step with enabled at run time while keeping the other status
  // bits.
  @Override
  public void changed(Property property, Context cxt) {
    // don't do anything if the component isn't running
    if (!isRunning()) {
      // Before start, serviceStarted sets the status, so changes are ignored here.
      return;
    }

    if (property == enabled) {
      if (getEnabled()) {
        setStatus(BStatus.makeDisabled(getStatus(), false));
      }
      else {
        setStatus(BStatus.makeDisabled(getStatus(), true));
      }
    }
  }

  // Logs only when the debugEnabled property is set.
  public void debugMsg(String debugMessage) {
    if (getDebugEnabled()) {
      OssModuleLog.debug(debugMessage);
    }
  }

  // Obj

  @Override
  public BIcon getIcon() {
    return BIcon.make("module://ossChirpManager/icons/oss-icon-16.png");
  }
}
