package solutions.onesight.ossChirpManager.webhook.service;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BInteger;
import javax.baja.sys.BMonth;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.servlet.http.HttpServletRequest;

import solutions.onesight.ossChirpManager.log.OssModuleLog;

/**
 * API key check for incoming webhook requests.
 */
@NiagaraType
@NiagaraProperties(
{
  @NiagaraProperty(
    name = "enabled",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "keyName",
    type = "String",
    defaultValue = "new String( \"X-Api-Key\" )",
    facets = @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(80)" ) 
  ),
  @NiagaraProperty(
    name = "keyValue",
    type = "String",
    defaultValue = "API_KEY_PLACEHOLDER",
    facets = @Facet( name = "BFacets.FIELD_WIDTH", value = "BInteger.make(80)" ) 
  ),
  @NiagaraProperty(
    name = "enableExpiry",
    type = "boolean",
    defaultValue = "false"
  ),
  @NiagaraProperty(
    name = "expiry",
    type = "BAbsTime",
    defaultValue = "BAbsTime.make( 2050, BMonth.january, 1 )"
  )
})
public final class BAuthApiKey extends BComponent {
/*-
 class BAuthApiKey
  properties
  {
    enabled:      boolean  default { false }
    keyName:      String { columns = 80 } default { new String( "X-Api-Key" ) }
    keyValue:     String { columns = 80 } default { "API_KEY_PLACEHOLDER" }
    enableExpiry: boolean  default { false }
    expiry:       BAbsTime default { BAbsTime.make( 2050, BMonth.january, 1 ) }
  }
 -*/
/*+ ------------ BEGIN BAJA AUTO GENERATED CODE ------------ +*/
/*@ $solutions.onesight.ossChirpManager.webhook.service.BAuthApiKey(2050069603)1.0$ @*/

  //region Property "enabled"

  /**
   * Slot for the {@code enabled} property.
   * @see #getEnabled
   * @see #setEnabled
   */
  public static final Property enabled = newProperty(0, false, null);
  
  /**
   * Get the {@code enabled} property.
   * @see #enabled
   */
  public boolean getEnabled() { return getBoolean(enabled); }
  
  /**
   * Set the {@code enabled} property.
   * @see #enabled
   */
  public void setEnabled(boolean v) { setBoolean(enabled, v, null); }

  //endregion Property "enabled"

  //region Property "keyName"

  /**
   * Slot for the {@code keyName} property.
   * @see #getKeyName
   * @see #setKeyName
   */
  public static final Property keyName = newProperty(0, new String("X-Api-Key"),
                                                        BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(80)));
  
  /**
   * Get the {@code keyName} property.
   * @see #keyName
   */
  public String getKeyName() { return getString(keyName); }
  
  /**
   * Set the {@code keyName} property.
   * @see #keyName
   */
  public void setKeyName(String v) { setString(keyName, v, null); }

  //endregion Property "keyName"

  //region Property "keyValue"

  /**
   * Slot for the {@code keyValue} property.
   * @see #getKeyValue
   * @see #setKeyValue
   */
  public static final Property keyValue = newProperty(0, "API_KEY_PLACEHOLDER",
                                                         BFacets.make(BFacets.FIELD_WIDTH, BInteger.make(80)));
  
  /**
   * Get the {@code keyValue} property.
   * @see #keyValue
   */
  public String getKeyValue() { return getString(keyValue); }
  
  /**
   * Set the {@code keyValue} property.
   * @see #keyValue
   */
  public void setKeyValue(String v) { setString(keyValue, v, null); }

  //endregion Property "keyValue"

  //region Property "enableExpiry"

  /**
   * Slot for the {@code enableExpiry} property.
   * @see #getEnableExpiry
   * @see #setEnableExpiry
   */
  public static final Property enableExpiry = newProperty(0, false, null);
  
  /**
   * Get the {@code enableExpiry} property.
   * @see #enableExpiry
   */
  public boolean getEnableExpiry() { return getBoolean(enableExpiry); }
  
  /**
   * Set the {@code enableExpiry} property.
   * @see #enableExpiry
   */
  public void setEnableExpiry(boolean v) { setBoolean(enableExpiry, v, null); }

  //endregion Property "enableExpiry"

  //region Property "expiry"

  /**
   * Slot for the {@code expiry} property.
   * @see #getExpiry
   * @see #setExpiry
   */
  public static final Property expiry = newProperty(0, BAbsTime.make(2050, BMonth.january, 1),
                                                       null);
  
  /**
   * Get the {@code expiry} property.
   * @see #expiry
   */
  public BAbsTime getExpiry() { return (BAbsTime)get(expiry); }
  
  /**
   * Set the {@code expiry} property.
   * @see #expiry
   */
  public void setExpiry(BAbsTime v) { set(expiry, v, null); }

  //endregion Property "expiry"

  //region Type

  @Override
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BAuthApiKey.class);

  //endregion Type


/*+ ------------ END BAJA AUTO GENERATED CODE -------------- +*/
	
	// Public API
	
	public boolean checkAuth(HttpServletRequest request) {
		// Starts false so that every failed check below rejects the request.
		boolean validAuth = false;
		
		// When authentication is disabled, every request is accepted.
		if (getEnabled()) {
			try {
				// The configured key name is trimmed before it is checked and used as the header
				// name.
				String apiKeyName = getKeyName().trim();
				
				// An empty header name is treated as a configuration error, and all requests are
				// rejected.
				if (!apiKeyName.isEmpty()) {
				  // Expiry applies only when enableExpiry is set; at or after the expiry time,
				  // every request is rejected.
				  if (!getEnableExpiry() || getExpiry().isAfter(BAbsTime.now())) {
				    String authHeader = request.getHeader(apiKeyName);
				    // A request without the header is rejected without logging.
				    if (authHeader != null) {
				      // Constant-time byte comparison of the trimmed header and the trimmed
				      // configured value avoids leaking the match length through timing.
				      validAuth = MessageDigest.isEqual(authHeader.trim().getBytes(StandardCharsets.UTF_8),
				                                        getKeyValue().trim().getBytes(StandardCharsets.UTF_8));
				    }
				  }
				  else {
				    OssModuleLog.debug("Auth [" + getName() + "] expired");
				  }
				}
				else {
				  OssModuleLog.error("Auth [" + getName() + "] empty key name");
				}
			}
			catch (Exception authException) {
				// Any unexpected failure leaves validAuth false, so the request is rejected.
				OssModuleLog.debug("AuthApiKey exception: " + authException);
			}
		}
		else {
			// Reached only when the component's enabled flag is off.
			validAuth = true;
		}
		
		return validAuth;
	}
	
	// Obj
	
	@Override
	public BIcon getIcon() {
		return BIcon.std("securityHigh.png");
	}
}
