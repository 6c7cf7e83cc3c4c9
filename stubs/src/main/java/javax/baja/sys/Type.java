/*
 * Stand-in for the Niagara host framework (javax.baja), which no registry serves.
 * Plain own code written from this module's callers: only the members they use.
 */
package javax.baja.sys;

/**
 * The type of a host object. Its spec is "module:Name": Name is the class name less its leading B;
 * javax.baja classes are in module "baja", others in the module their package names
 * (solutions.onesight.ossChirpManager... is "ossChirpManager").
 */
public final class Type
{
	Type(Class<?> typeClass)
	{
		String[] packageNames = typeClass.getPackageName().split("\\.");
		// Niagara's module comes from its registry, not package names.
		String module = packageNames[Math.min(2, packageNames.length - 1)];
		if (typeClass.getName().startsWith("javax.baja."))
		{
			module = "baja";
		}
		String name = typeClass.getSimpleName();
		if (name.length() > 1 && name.charAt(0) == 'B' && Character.isUpperCase(name.charAt(1)))
		{
			name = name.substring(1);
		}
		typeSpec = module + ":" + name;
	}

	public String getTypeSpec()
	{
		return typeSpec;
	}

	@Override
	public String toString()
	{
		return typeSpec;
	}

	private final String typeSpec;
}
