package solutions.onesight.ossChirpManager.request;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import solutions.onesight.ossChirpManager.log.OssModuleLog;

/**
 *  The HttpRequest class implements an HTTP request.
 *  It is implemented as a utility to be used in other extensions
 *  to provide HTTP functionality.
 */

public class HttpRequest
{

  /* constructors */

/**
 *  HttpRequest class constructor.
 *  An HTTP request may be created any number of times.
 *  Each request must have a URL and an HTTP request method.
 *  Requests that have a body to write must specify the request header fields
 *  and the body content. All others can leave the header fields and write
 *  body out by using one of the other constructors or setting them to null.
 *  The connect and read timeout values are normally only overridden when 
 *  requests are expected to take a long time for a reply.
 *  The maximum response size should only be overridden if needed.
 *
 *  @param newApiUrl         Full request URL
 *  @param newHttpMethod     (POST, GET, etc)
 *  @param newHeaderFields   Map of headerName->headerData field names to data
 *  @param newWriteBody      Request body contents
 *  @param newConnectTimeout Connection timeout (ms)
 *  @param newReadTimeout    Read data timeout (ms)
 *  @param newMaxResponseSize Maximum accepted response size (characters)
 */
  public HttpRequest(String newApiUrl, String newHttpMethod,
                     HashMap<String,String> newHeaderFields,
                     String newWriteBody,
                     int newConnectTimeout, int newReadTimeout,
                     int newMaxResponseSize)
  {
    // The header map is stored by reference, so later changes by the caller show up in the next
    // send.
    requestApiUrl = newApiUrl;
    requestHttpMethod = newHttpMethod;
    headerFields = newHeaderFields;
    writeBody = newWriteBody;

    connectTimeout = newConnectTimeout;
    readTimeout = newReadTimeout;
    maxResponseSize = newMaxResponseSize;

  } // end of constructor

/**
 *  HttpRequest class constructor.
 *  An HTTP request may be created any number of times.
 *  Each request must have a URL and an HTTP request method.
 *  Requests that have a body to write must specify the request header fields
 *  and the body content. All others can leave the header fields and write
 *  body out by using one of the other constructors or setting them to null.
 *
 *  @param newApiUrl         Full request URL
 *  @param newHttpMethod     (POST, GET, etc)
 *  @param newHeaderFields   Map of headerName->headerData field names to data
 *  @param newWriteBody      Request body contents
 */
  public HttpRequest(String newApiUrl, String newHttpMethod,
                     HashMap<String,String> newHeaderFields,
                     String newWriteBody)
  {
    // Timeouts and the size limit keep their field defaults here: 30000 ms each and 1000000
    // characters.
    requestApiUrl = newApiUrl;
    requestHttpMethod = newHttpMethod;
    headerFields = newHeaderFields;
    writeBody = newWriteBody;
  } // end of constructor

/**
 *  HttpRequest class constructor.
 *  An HTTP request may be created any number of times.
 *  Each request must have a URL and an HTTP request method.
 *  Requests that have no write data (GET) can use this specialized
 *  constructor for simplicity.
 *
 *  @param newApiUrl         Full request URL
 *  @param newHttpMethod     (POST, GET, etc)
 *  @param newHeaderFields   Map of headerName->headerData field names to data
 */
  public HttpRequest(String newApiUrl, String newHttpMethod,
                     HashMap<String,String> newHeaderFields)
  {
    requestApiUrl = newApiUrl;
    requestHttpMethod = newHttpMethod;
    headerFields = newHeaderFields;
  } // end of constructor

/**
 *  HttpRequest class constructor.
 *  An HTTP request may be created any number of times.
 *  Each request must have a URL and an HTTP request method.
 *  Requests that have no header fields or write data can use this
 *  specialized constructor for simplicity.
 *
 *  @param newApiUrl         Full request URL
 *  @param newHttpMethod     (POST, GET, etc)
 */
  public HttpRequest(String newApiUrl, String newHttpMethod)
  {
    requestApiUrl = newApiUrl;
    requestHttpMethod = newHttpMethod;
  } // end of constructor

  /* methods */

/**
 *  This is the main method of the HttpRequest class.
 *  It is responsible for sending the request and accepting the response.
 *  Any failure returns failure status and fault messages.
 *
 *  @return           TRUE if request was successfully received, returned
 *                    a valid response (status < 400 and received response
 *                    size < maxResponseSize).
 */
  public boolean sendRequest()
  {
    // Every result field is reset first so that a failed send never returns data from an earlier
    // send on the same object.
    requestSuccess = false;
    connectionFailure = false;
    responseCode = 0;
    requestTime = 0;
    responseBody = "";
    responseError = "";
    faultMessage = "unknown";
    // responseHeaders is not reset, so after a failure it still holds the headers of the last
    // response that did arrive.
    redirectLocation = null;

    try
    {
      dbgMsg("Sending request: " + requestApiUrl);
      URL requestUrl = new URL(requestApiUrl);
      HttpURLConnection reqCon = (HttpURLConnection)requestUrl.openConnection();
      reqCon.setDoInput(true);
      reqCon.setConnectTimeout(connectTimeout);
      reqCon.setReadTimeout(readTimeout);
      reqCon.setInstanceFollowRedirects(true);
      reqCon.setRequestMethod(requestHttpMethod);

      if (headerFields != null)
      {
        for(String fieldName : headerFields.keySet())
        {
          reqCon.setRequestProperty(fieldName,headerFields.get(fieldName));
        }
      }

      // A null body means no output stream is opened; an empty string still opens one and sends
      // Content-Length 0.
      if(writeBody == null)
      {
        reqCon.setDoOutput(false);
      }
      else
      {
        dbgMsg("Request write size = " + writeBody.length());
        reqCon.setDoOutput(true);
        // The length is counted in chars, while getBytes uses the platform charset, so for
        // non-ASCII text the byte count can differ from the header.
        reqCon.setRequestProperty("Content-Length",
                                  String.valueOf(writeBody.length()));
        DataOutputStream conOutput = new DataOutputStream(reqCon
                                                         .getOutputStream());
        conOutput.write(writeBody.getBytes());
      }

      // Calling getResponseCode sends the request and waits for the reply, so the read timeout
      // applies from here.
      responseCode = reqCon.getResponseCode();
      // HttpURLConnection returns -1 when the reply is not valid HTTP; it is stored as 0 so that
      // callers only see 0 or a real code.
      if(responseCode < 0)
      {
        faultMessage = "Invalid HTTP response";
        responseCode = 0;
      }
      else
      { // we have a valid response;however, it can be either good or bad
        // requestTime stays 0 unless a valid response code was read, which lets callers tell a
        // failed connection from a reply.
        requestTime = System.currentTimeMillis();

        dbgMsg("Request response code: " + responseCode + " = "
               + reqCon.getResponseMessage());

        responseHeaders = new HashMap<>(reqCon.getHeaderFields());

        InputStream inputStrm;
        long contentLength = 0;
        // Codes of 400 and above must be read from getErrorStream, because getInputStream throws
        // for them.
        if(responseCode < 400)
        {
          inputStrm = reqCon.getInputStream();
          try
          {
            // A missing or non-numeric Content-Length leaves the value at 0, which turns off the
            // early stop below.
            contentLength = Long
                            .parseLong(reqCon.getHeaderField("Content-Length"));
            dbgMsg("Request response content length = " + contentLength);
          } catch(Exception e)
          {
            // nothing to do - content length will remain 0
          }
        }
        else
          inputStrm = reqCon.getErrorStream();

        // With redirects being followed, a 3xx code only reaches this point when the redirect was
        // not followed, such as a change of protocol.
        if(responseCode >= 300 && responseCode < 400)
        { // HTTP Redirect
          redirectLocation = reqCon.getHeaderField("Location");
        }

        StringBuilder responseStr = new StringBuilder();
        boolean maxExceeded = false;
        // getErrorStream can return null when there is no body, which leaves the response text
        // empty.
        if(inputStrm != null)
        {
          if((reqCon.getContentEncoding() != null
              && reqCon.getContentEncoding().equalsIgnoreCase("gzip")))
          {
            inputStrm = new GZIPInputStream(inputStrm);
            // Content-Length counts the compressed bytes, so it cannot end the decompressed text.
            contentLength = 0;
          }
          BufferedReader inputReader = new BufferedReader(new InputStreamReader(
                                                                                inputStrm));
          int inputChar;
          long charCount = 0;
          // Counts are in decoded chars, not bytes, so the Content-Length stop is exact only for
          // single-byte content.
          while((inputChar = inputReader.read()) >= 0)
          {
            // Skipped newlines still add to charCount, so they count toward both the
            // Content-Length stop and the size limit.
            charCount++;
            if(removeNewlines && (inputChar == '\n' || inputChar == '\r'))
            {
              // skip the newline characters - do nothing
            }
            else
            {
              responseStr.append((char)inputChar);
              if(contentLength != 0 && charCount >= contentLength)
                break;
              // Hitting the limit exactly counts as exceeded; for example, with a limit of 1000,
              // the 1000th kept char sets maxExceeded even if the body ends there.
              if(charCount >= maxResponseSize)
              {
                maxExceeded = true;
                break;
              }
            }
          }
          inputReader.close();
        }

        dbgMsg("Request response size = " + responseStr.length());

        // Past the limit, neither responseBody nor responseError is set, and the request fails
        // whatever the code was.
        if(maxExceeded)
        {
          faultMessage = "Maximum response size exceeded ("
                         + maxResponseSize + ")";
        }
        else
        {
          if(responseCode < 400)
          {
            dbgMsg("Request success");
            responseBody = responseStr.toString();
            requestSuccess = true;
          }
          else
          {
            responseError = responseStr.toString();
            faultMessage = "Request failed: " + responseCode + " - "
                           + reqCon.getResponseMessage();
          }
        }
      }
    } catch(SocketTimeoutException requestException)
    {
      // SocketTimeoutException is a subclass of SocketException, so its catch must come first or
      // it could never run.
      faultMessage = "Connection timeout: "
                     + requestException.getMessage();
      connectionFailure = true;
    } catch(SocketException requestException)
    {
      faultMessage = "Connection failed: "
                     + requestException.getMessage();
      connectionFailure = true;
    } catch(UnknownHostException requestException)
    {
      faultMessage = "Connection failed: Unknown host: "
                     + requestException.getMessage();
      connectionFailure = true;
    } catch(Exception requestException)
    {
      // Other failures, such as a bad URL or broken gzip data, do not set connectionFailure, so
      // they read as a fault but not as a failed connection.
      faultMessage = "Connection exception: "
                     + requestException.getMessage();
      if(debugEnabled)
        requestException.printStackTrace();
    }
    return(requestSuccess);
  } // end sendRequest method

/**
 *  This method returns the success status of a previous request.
 *
 *  @return            TRUE if request was successfully received, returned
 *                     a valid response (status < 400 and received response
 *                     size < maxResponseSize).
 */
  public boolean getRequestSuccess()
  {
    return(requestSuccess);
  }

/**
 *  This method returns the connection status of the previous request.
 *  This provides a distinction of connection failures from invalid
 *  HTTP server response conditions.
 *
 *  @return           TRUE if no connection could be made to the request URL.
 */
  public boolean getConnectionFailure()
  {
    return(connectionFailure);
  }

/**
 *  This method returns the HTTP response code of the previous request.
 *
 *  @return           Greater than 0 if request was successfully sent.
 *                    Less than 400 is a valid HTTP response.
 */
  public int getResponseCode()
  {
    return(responseCode);
  }

/**
 *  This method returns the request timestamp for the previous request.
 *
 *  @return           System milliseconds of previous request.
 *                    If 0, there was an invalid connection.
 */
  public long getRequestTime()
  {
    return(requestTime);
  }

/**
 *  This method returns the response body for the request.
 *
 *  @return        String of the read content if requestSuccess is TRUE,
 *                 otherwise an empty string.
 */
  public String getResponseBody()
  {
    return(responseBody);
  }

/**
 *  This method returns the error response body for the request.
 *
 *  @return        String of the read content if there was an error response.
 *                 Returns an empty string if the responseCode was <400.
 */
  public String getResponseError()
  {
    return(responseError);
  }

/**
 *  This method returns the communication fault message of a previous request.
 *
 *  @return           String message of connection, system or
 *                    response failure.
 */
  public String getFaultMessage()
  {
    return(faultMessage);
  }

/**
 *  This method returns the returned redirect location or NULL if
 *  there was no HTTP redirect.
 *
 *  @return           String of HTTP location or null.
 */
  public String getRedirectLocation()
  {
    return(redirectLocation);
  }

/**
 *  This method returns the response header of the last valid response.
 *
 *  @return           Map of returned headerName->headerData.
 *                    null if no valid response has been received yet.
 */
  public Map<String, List<String>> getResponseHeaders()
  {
    return(responseHeaders);
  }

/* These methods allow changing some data in an already constructed
 * object to allow re-sending existing requests with small differences.
 *
 */

/**
 *  This method changes the current API URL for sending the next request.
 *
 *  @param newApiUrl   New request URL.
 */
  public void setApiUrl(String newApiUrl)
  {
    requestApiUrl = newApiUrl;
  }
  
/**
 *  This method changes the current HTTP method for sending the next request.
 *
 *  @param newHttpMethod   New request HTTP method (POST, GET, etc)
 */
  public void setHttpMethod(String newHttpMethod)
  {
    requestHttpMethod = newHttpMethod;
  }

/**
 *  This method changes the current header fields sending the next request.
 *
 *  @param newHeaderFields   New headers
 */
  public void setHeaderFields(HashMap<String,String> newHeaderFields)
  {
    headerFields = newHeaderFields;
  }

/**
 *  This method changes the write body for sending the next request.
 *
 *  @param newWriteBody   New body data
 */
  public void setWriteBody(String newWriteBody)
  {
    writeBody = newWriteBody;
  }
  
/**
 *  This method changes the connect timeout value for sending the next request.
 *
 *  @param newConnectTimeout   New connect timeout value
 */
  public void setConnectTimeout(int newConnectTimeout)
  {
    connectTimeout = newConnectTimeout;
  }
  
/**
 *  This method changes the read timeout value for sending the next request.
 *
 *  @param newReadTimeout   New read timeout value
 */
  public void setReadTimeout(int newReadTimeout)
  {
    readTimeout = newReadTimeout;
  }
  
/**
 *  This method changes the current max response size for detecting a
 *  request failure.
 *
 *  @param newMaxResponseSize   New request max response size
 */
  public void setMaxResponseSize(int newMaxResponseSize)
  {
    maxResponseSize = newMaxResponseSize;
  }
  
/**
 *  This method changes the current removeNewlines flag which strips
 *  newline characters from the response data.
 *
 *  @param newRemoveNewlines   New removeNewlines flag value
 */
  public void setRemoveNewlines(boolean newRemoveNewlines)
  {
    removeNewlines = newRemoveNewlines;
  }

/**
 *  This method enables or disables debug output from the request object.
 *
 *  @param newDebugEnabled   TRUE enables dbgMsg calls, FALSE disables them.
 */
  public void setDebugEnabled(boolean newDebugEnabled)
  {
    debugEnabled = newDebugEnabled;
  }

/**
 *  This method sets the identification text for the debug messages.
 *  Brackets are added around the text.
 *
 *  @param newDebugIdent   Objects id for the message.
 */
  public void setDebugIdent(String newDebugIdent)
  {
    // Brackets are added even for an empty ident, which gives the prefix "[] ".
    debugIdent = "[" + newDebugIdent + "] ";
  }

/**
 *  This method outputs debug messages if debugEnabled is true.
 *  The debug ident is prepended and it is sent to the FINEST log stream.
 *
 *  @param debugMessage   Debug text.
 */
  public void dbgMsg(String debugMessage)
  {
    if(debugEnabled)
      log.finest(debugIdent + debugMessage);
  }
  /* member data */
  private String requestApiUrl; // full request URL

  private String requestHttpMethod; // POST, GET, etc
  private HashMap<String, String> headerFields = null;
  private String writeBody = null;
  private int connectTimeout = DEFAULT_CONNECT_TIMEOUT;
  private int readTimeout = DEFAULT_READ_TIMEOUT;
  private int maxResponseSize = DEFAULT_MAX_RESPONSE_SIZE;
  private boolean removeNewlines = false;

  private boolean requestSuccess = false;
  private boolean connectionFailure = false;
  private int responseCode = 0;
  private long requestTime = 0;
  private String responseBody = "";
  private String responseError = "";
  private String faultMessage = "Unknown request fault";
  private String redirectLocation = null;
  private Map<String, List<String>> responseHeaders = null;
  private boolean debugEnabled = false;
  private String debugIdent = "";

  private static final int DEFAULT_CONNECT_TIMEOUT = 30000;
  private static final int DEFAULT_READ_TIMEOUT = 30000;
  private static final int DEFAULT_MAX_RESPONSE_SIZE = 1000000;

  private static final Logger log = OssModuleLog.getLog();
  
} // end of HttpRequest class
