/*
 * Abstract base for the network client. Subclasses supply the transport through execute, sendJson
 * and sendMultipart. This class builds request URLs around the static API key, assembles multipart
 * bodies, parses responses and checks server certificates against pinned public-key hashes. post,
 * postJson and upload each format a URL and hand it to an abstract send method; upload also
 * collects session and timing parameters and a timeout from Analytics. verifyPins depends on the
 * pin set that the constructor fills.
 */
package com.appsee;

import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;
import org.json.JSONObject;

abstract class ApiClient {

   private static final String encodingKey = "";
   static String endpoint = "";
   /**
    * Filled once by the constructor. verifyPins compares each certificate's 32-character hex key
    * prefix against these entries, so an entry only matches if it has that same form.
    */
   Set<String> pinnedHashes;
   public abstract void execute();
   protected abstract JSONObject sendJson(String endpoint, JSONObject json, int encrypt) throws Exception;
   protected abstract JSONObject sendMultipart(String endpoint, byte[] data, int offset, String filename, Map<String, String> extraParams, int timeout) throws Exception;

   /**
    * Six decoded values are added, but the set drops duplicates, so it can end up holding fewer
    * than six pins.
    */
   ApiClient() {
      this.pinnedHashes = new HashSet<>();
      this.pinnedHashes.add(TwoFingerGestureDetector.xorDecode(""));
      this.pinnedHashes.add(StringCodec.decode(""));
      this.pinnedHashes.add(TwoFingerGestureDetector.xorDecode(""));
      this.pinnedHashes.add(StringCodec.decode(""));
      this.pinnedHashes.add(TwoFingerGestureDetector.xorDecode(""));
      this.pinnedHashes.add(StringCodec.decode(""));
   }

   /**
    * Walks the chain in order and returns true at the first certificate whose key prefix is
    * pinned. The builder gathers one formatted line for every certificate examined, and that text
    * becomes the exception message. An empty chain skips the loop and counts as unpinned. With
    * throwIfUnknown false, a miss returns false instead of throwing.
    */
   protected boolean verifyPins(Certificate[] certChain, boolean throwIfUnknown) throws SSLPeerUnverifiedException {
      // Presizes the buffer at 512 characters per certificate; for example, a three-certificate
      // chain starts at 1536.
      StringBuilder builder = new StringBuilder(512 * certChain.length);
      builder.append(StringCodec.decode(""));

      try {
         for(Certificate certificate : certChain) {
            X509Certificate x509cert = (X509Certificate)certificate;
            String pinHash = TextUtils2.toHexString(x509cert.getPublicKey().getEncoded());
            // Keeps only the first 32 characters of the hex string. A shorter string would throw
            // here and end the scan through the catch.
            pinHash = pinHash.substring(0, 32);
            // The line is appended before the match test. It only reaches a caller when no
            // certificate matches.
            builder.append(String.format(TwoFingerGestureDetector.xorDecode(""), new Object[]{pinHash, x509cert.getSubjectDN()}));
            if(this.pinnedHashes.contains(pinHash)) {
               return true;
            }
         }
      } catch (Exception e) {
         // The catch sits outside the loop, so any failure, such as a non-X.509 certificate, stops
         // the scan. It is then handled as no match.
         AppLog.logError(e, StringCodec.decode(""));
      }

      if(throwIfUnknown) {
         throw new SSLPeerUnverifiedException(builder.toString());
      } else {
         return false;
      }
   }

   /**
    * Throws JSONException when the body is not valid JSON. If the error key is present, its value
    * becomes the IllegalArgumentException message. Otherwise the parsed object is returned.
    */
   protected JSONObject parseResponse(String rawResponse) throws JSONException, IllegalArgumentException {
      JSONObject response = new JSONObject(rawResponse);
      String error = response.optString(StringCodec.decode(""), (String)null);
      if(error != null) {
         throw new IllegalArgumentException(error);
      } else {
         return response;
      }
   }

   /**
    * Lays out one text section per extra parameter, then a file header naming filename, then the
    * first size bytes of data, then a closing section formatted with postBody. For example, a
    * 200-byte prefix, size 1000 and a 40-byte suffix give a 1240-byte array, with data at offset
    * 200 and the suffix at 1200. extraParams must be non-null. size may not exceed data.length, or
    * arraycopy throws.
    */
   byte[] buildMultipartBody(byte[] data, int size, String filename, Map<String, String> extraParams, String postBody) {
      StringBuilder preParamBuilder = new StringBuilder(550);

      // Parameters are written in the map's iteration order. For the HashMap that upload builds,
      // that order is unspecified.
      for(Map.Entry<String, String> param : extraParams.entrySet()) {
         preParamBuilder.append(TwoFingerGestureDetector.xorDecode("")).append(postBody).append(StringCodec.decode("")).append(TwoFingerGestureDetector.xorDecode("")).append(param.getKey()).append(StringCodec.decode("")).append(param.getValue()).append(TwoFingerGestureDetector.xorDecode(""));
      }

      preParamBuilder.append(StringCodec.decode("")).append(postBody).append(TwoFingerGestureDetector.xorDecode("")).append(StringCodec.decode("")).append(filename).append(TwoFingerGestureDetector.xorDecode("")).append(StringCodec.decode(""));
      String postParams = String.format(TwoFingerGestureDetector.xorDecode(""), new Object[]{postBody});
      byte[] preParams = TextUtils2.toUtf8Bytes(preParamBuilder.toString());
      byte[] postParamsBytes = TextUtils2.toUtf8Bytes(postParams);
      byte[] postBodyBytes = new byte[preParams.length + size + postParamsBytes.length];
      System.arraycopy(preParams, 0, postBodyBytes, 0, preParams.length);
      System.arraycopy(data, 0, postBodyBytes, preParams.length, size);
      System.arraycopy(postParamsBytes, 0, postBodyBytes, preParams.length + size, postParamsBytes.length);
      return postBodyBytes;
   }

   /**
    * Formats the static API key into a URL pattern and forwards to sendJson. requestId travels as
    * sendJson's third argument.
    */
   public JSONObject post(JSONObject json, int requestId) throws Exception {
      String postUrl = String.format(StringCodec.decode(""), new Object[]{Appsee.apiKey});
      return this.sendJson(postUrl, json, requestId);
   }

   /**
    * Same flow as post, but with a different URL pattern.
    */
   public JSONObject postJson(JSONObject json, int requestId) throws Exception {
      String postUrl = String.format(TwoFingerGestureDetector.xorDecode(""), new Object[]{Appsee.apiKey});
      return this.sendJson(postUrl, json, requestId);
   }

   /**
    * Sends the session id and both durations as decimal strings alongside the file. The poll
    * timeout from Analytics is used as the request timeout.
    */
   public JSONObject upload(byte[] data, int size, String sessionId, String filename, long totalTime, long videoTime) throws Exception {
      String postUrl = String.format(TwoFingerGestureDetector.xorDecode(""), new Object[]{Appsee.apiKey});
      HashMap<String, String> extraParams = new HashMap<>();
      extraParams.put(StringCodec.decode(""), sessionId);
      extraParams.put(TwoFingerGestureDetector.xorDecode(""), Long.toString(totalTime));
      extraParams.put(StringCodec.decode(""), Long.toString(videoTime));
      int timeout = Analytics.getInstance().getPollTimeout();
      // size is passed in sendMultipart's offset position.
      return this.sendMultipart(postUrl, data, size, filename, extraParams, timeout);
   }

   /**
    * Writes five entries into the caller's map, replacing any existing values under the same keys.
    * The last entry takes the static endpoint field as it stands at call time.
    */
   void addDeviceParams(HashMap<String, String> params) {
      params.put(TwoFingerGestureDetector.xorDecode(""), Analytics.getInstance().getAppVersion());
      params.put(StringCodec.decode(""), Analytics.getInstance().getDeviceId());
      params.put(TwoFingerGestureDetector.xorDecode(""), Appsee.appVersion);
      params.put(StringCodec.decode(""), "");
      params.put(TwoFingerGestureDetector.xorDecode(""), endpoint);
   }
}
