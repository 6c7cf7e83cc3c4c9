package solutions.onesight.ossChirpManager.points;

import javax.baja.control.BNumericPoint;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.status.BStatus;
import javax.baja.status.BStatusNumeric;
import javax.baja.status.BStatusValue;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BFacets;
import javax.baja.sys.Context;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 *  The BJsonBoolean, BJsonNumeric and BJsonString points are the remote
 *  JSON proxies. BJsonNumeric is the version for proxying remote numeric points.
 *  
 */
@NiagaraType
@NiagaraProperties
({
// Each property here is hand-mirrored by the getter, setter and Property field in the class body,
// so names, types, defaults and flags must be changed in both places together.
@NiagaraProperty
(
 name = "input",
 type = "double", defaultValue = "0",
 flags = Flags.READONLY | Flags.HIDDEN
),

@NiagaraProperty
(
 name = "decodeStatus",
 type = "BStatus",
 defaultValue = "BStatus.ok",
 flags = Flags.READONLY | Flags.HIDDEN
),

@NiagaraProperty
(
 name = "lastUpdate",
 type = "BAbsTime",
 defaultValue = "BAbsTime.NULL",
 flags = Flags.READONLY,
 facets = @Facet(name = "BFacets.SHOW_SECONDS", value = "BBoolean.make(true)")
)
})

/**
 *  BJsonNumeric is a proxy for a numeric point on a remote device.
 */

public class BJsonNumeric extends BNumericPoint
{

// /////////////////////////////////////////////////////////////////////////////
// Properties
// /////////////////////////////////////////////////////////////////////////////

 public double  getInput() { return getDouble(input); }
 public void     setInput(double v) { setDouble(input, v, null); }
 /*@ input slot property. @*/
 public static final Property input = newProperty(Flags.READONLY | Flags.HIDDEN, 0, null);
 
 public BStatus  getDecodeStatus() { return (BStatus)get(decodeStatus); }
 public void     setDecodeStatus(BStatus v) { set(decodeStatus, v, null); }
 /*@ decodeStatus slot property. @*/
 public static final Property decodeStatus = newProperty(Flags.READONLY | Flags.HIDDEN, BStatus.ok, null);
 
 public BAbsTime   getLastUpdate() { return (BAbsTime)get(lastUpdate); }
 public void       setLastUpdate(BAbsTime v) { set(lastUpdate, v, null); }
 /*@ lastUpdate slot property. @*/
 public static final Property lastUpdate = newProperty(Flags.READONLY, BAbsTime.NULL, BFacets.make(BFacets.SHOW_SECONDS, BBoolean.make(true)));


// /////////////////////////////////////////////////////////////////////////////
// Type Management
// /////////////////////////////////////////////////////////////////////////////

@Override
public Type getType() { return TYPE; }
public static final Type TYPE = Sys.loadType(BJsonNumeric.class);

// /////////////////////////////////////////////////////////////////////////////
// Constructors
// /////////////////////////////////////////////////////////////////////////////

/** Class constructor. */
public BJsonNumeric() { }

/** Convenience constructor that sets point value and out status. */
public BJsonNumeric(double newValue) { assignValue(newValue); }

// /////////////////////////////////////////////////////////////////////////////
// Methods
// /////////////////////////////////////////////////////////////////////////////

/** Called when point is started. */
@Override
public void started()
{
  // Hide the proxy extension slot
  setFlags(proxyExt, Flags.HIDDEN);
}

/** Called when point is linked and execute was called. */
@Override
public void onExecute(BStatusValue outStatusValue, Context cxt) {
  ((BStatusNumeric)outStatusValue).setValue(getInput());
  // The out status comes only from decodeStatus, so a value assigned while the status is a fault
  // still reaches out flagged with that fault.
  outStatusValue.setStatus(getDecodeStatus());
}

/** Sets a new value with ok status and executes the point. */
public void assignValue(double newValue)
{
  // The order matters: input and status are both stored before execute, so onExecute publishes the
  // new value and the ok status together.
  setInput(newValue);
  setDecodeStatus(BStatus.ok);
  // lastUpdate moves only on assignValue, so a status-only change leaves the time of the last real
  // value in place.
  setLastUpdate(BAbsTime.now());
  execute();
}

/** Sets a new decode status and executes the point. */
public void updateStatus(BStatus newStatus)
{
  // The input value is kept, so out shows the last good value under the new status.
  setDecodeStatus(newStatus);
  execute();
}

}
