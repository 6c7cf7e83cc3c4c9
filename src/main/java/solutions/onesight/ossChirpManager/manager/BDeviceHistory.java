package solutions.onesight.ossChirpManager.manager;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BInteger;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Settings for automatic history extensions on a device. Field names are plain strings, with no
 * parsing or checks here, split into interval and change of value groups.
 */
@NiagaraType
@NiagaraProperties({
        // Off by default, so no history extensions are made until this is turned on.
        @NiagaraProperty(
                name = "enableAutoHistoryExtensions",
                type = "boolean",
                defaultValue = "false"
        ),
        @NiagaraProperty(
                name = "intervalHistoryFieldNames",
                type = "String",
                defaultValue = "",
                facets = { @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)") }

        ),
        @NiagaraProperty(
                name = "defaultInterval",
                type = "BRelTime",
                defaultValue = "BRelTime.makeMinutes(15)",
                facets = { @Facet( value = "BFacets.make(BFacets.MIN, BRelTime.make(1))"  ) }
        ),
        @NiagaraProperty(
                name = "CovHistoryFieldNames",
                type = "String",
                defaultValue = "",
                facets = { @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(60)") }

        )
})
public class BDeviceHistory extends BComponent
{
    /*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/

  //region Property "enableAutoHistoryExtensions"

  /**
   * Slot for the {@code enableAutoHistoryExtensions} property.
   * @see #getEnableAutoHistoryExtensions
   * @see #setEnableAutoHistoryExtensions
   */
  public static final Property enableAutoHistoryExtensions = newProperty(0, false, null);

  /**
   * Get the {@code enableAutoHistoryExtensions} property.
   * @see #enableAutoHistoryExtensions
   */
  public boolean getEnableAutoHistoryExtensions() { return getBoolean(enableAutoHistoryExtensions); }

  /**
   * Set the {@code enableAutoHistoryExtensions} property.
   * @see #enableAutoHistoryExtensions
   */
  public void setEnableAutoHistoryExtensions(boolean v) { setBoolean(enableAutoHistoryExtensions, v, null); }

  //endregion Property "enableAutoHistoryExtensions"

  //region Property "intervalHistoryFieldNames"

  /**
   * Slot for the {@code intervalHistoryFieldNames} property.
   * @see #getIntervalHistoryFieldNames
   * @see #setIntervalHistoryFieldNames
   */
  public static final Property intervalHistoryFieldNames = newProperty(0, "", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));

  /**
   * Get the {@code intervalHistoryFieldNames} property.
   * @see #intervalHistoryFieldNames
   */
  public String getIntervalHistoryFieldNames() { return getString(intervalHistoryFieldNames); }

  /**
   * Set the {@code intervalHistoryFieldNames} property.
   * @see #intervalHistoryFieldNames
   */
  public void setIntervalHistoryFieldNames(String v) { setString(intervalHistoryFieldNames, v, null); }

  //endregion Property "intervalHistoryFieldNames"

  //region Property "defaultInterval"

  /**
   * Slot for the {@code defaultInterval} property.
   * @see #getDefaultInterval
   * @see #setDefaultInterval
   */
  public static final Property defaultInterval = newProperty(0, BRelTime.makeMinutes(15), BFacets.make(BFacets.MIN, BRelTime.make(1L)));

  /**
   * Get the {@code defaultInterval} property.
   * @see #defaultInterval
   */
  public BRelTime getDefaultInterval() { return (BRelTime)get(defaultInterval); }

  /**
   * Set the {@code defaultInterval} property.
   * @see #defaultInterval
   */
  public void setDefaultInterval(BRelTime v) { set(defaultInterval, v, null); }

  //endregion Property "defaultInterval"

  //region Property "CovHistoryFieldNames"

  /**
   * Slot for the {@code CovHistoryFieldNames} property.
   * @see #getCovHistoryFieldNames
   * @see #setCovHistoryFieldNames
   */
  public static final Property CovHistoryFieldNames = newProperty(0, "", BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(60)));

  /**
   * Get the {@code CovHistoryFieldNames} property.
   * @see #CovHistoryFieldNames
   */
  public String getCovHistoryFieldNames() { return getString(CovHistoryFieldNames); }

  /**
   * Set the {@code CovHistoryFieldNames} property.
   * @see #CovHistoryFieldNames
   */
  public void setCovHistoryFieldNames(String v) { setString(CovHistoryFieldNames, v, null); }

  //endregion Property "CovHistoryFieldNames"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  // Type registration must match the class, or the framework cannot make or load instances of this
  // component.
  public static final Type TYPE = Sys.loadType(BDeviceHistory.class);

  //endregion Type

/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

}
