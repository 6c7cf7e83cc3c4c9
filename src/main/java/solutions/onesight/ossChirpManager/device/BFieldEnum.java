/*
 * Defines the two-value frozen enum that BDeviceConfig's fieldDecodeType holds: Slot (ordinal 0)
 * and Component (ordinal 1), with DEFAULT pointing at Slot.
 */
package solutions.onesight.ossChirpManager.device;

import javax.baja.nre.annotations.NiagaraEnum;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.annotations.Range;
import javax.baja.sys.BFrozenEnum;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType

@NiagaraEnum(
		range = {
				@Range(value = "Slot", ordinal = 0),
				@Range(value = "Component", ordinal = 1),

		},
		defaultValue = "Slot"
)
public final class BFieldEnum
	extends BFrozenEnum
{
	/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
	
	public static final int SLOT = 0;
	public static final int COMPONENT = 1;
	
	public static final BFieldEnum Slot = new BFieldEnum(SLOT);
	public static final BFieldEnum Component = new BFieldEnum(COMPONENT);
	
	public static BFieldEnum make(int ordinal)
	{
		// Looks the ordinal up in the range read from the Slot constant; for example, 1 gives
		// Component.
		return (BFieldEnum)Slot.getRange().get(ordinal, false);
	}
	
	public static BFieldEnum make(String tag)
	{
		// Matches the tag against the same range, so "Component" gives Component.
		return (BFieldEnum)Slot.getRange().get(tag);
	}
	
	// Private, so the two constants above are the only instances this class builds.
	private BFieldEnum(int ordinal)
	{
		super(ordinal);
	}

	////////////////////////////////////////////////////////////////
	// Type
	////////////////////////////////////////////////////////////////
	
	@Override
	public Type getType(){ return TYPE; }
	public static final Type TYPE = Sys.loadType(BFieldEnum.class);

	/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/

	public static final BFieldEnum DEFAULT = Slot;
}
