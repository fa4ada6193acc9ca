/*
 * Sends one JSON POST to a remote service off the UI thread and hands the parsed reply to a
 * callback on the UI thread. doInBackground expects an Authentication in vars[0] and a Params in
 * vars[1]. It wraps them in a Request with debug enabled and serializes it with Gson, using a Date
 * adapter. It then posts the request, reads the UTF-8 body and deserializes it into the type that
 * the Params object names, keeping the raw text in RawJson. Any exception turns the result into
 * null, and onPostExecute maps the result to taskSuccessful or taskFailed. taskHandler must be set
 * before the task finishes, because onPostExecute calls it without a null check.
 */
package com.melrenia.satellitemonitor;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.DateTypeAdapter;

public class HttpTask extends AsyncTask {

	/**
	 * Callback pair: onPostExecute calls exactly one of these once per run.
	 */
	public interface HttpTaskHandler {
	    public void taskSuccessful(ResponseBase responseBase);
	    public void taskFailed(String error);
	}

	public HttpTaskHandler taskHandler;
	    @Override
	    protected Object doInBackground(Object... vars) {
	 
	        // A fresh client per run; the finally block shuts down its connection manager, so no
	        // connections outlive the task.
	        HttpClient client = new DefaultHttpClient();
	        BufferedReader bufferedReader = null;
	        ResponseBase res = null;
	 
	        try {
	        	// The service's address is a setting, so that a run can point the app at another one.
	        	HttpPost request = new HttpPost(System.getProperty("satellite.service.url", "https://satellite-service.example/api"));
	        	GsonBuilder builder = new GsonBuilder();
	        	Gson gson = null;
	        	Log.v("SATAPP","Register gson time adapter");
	            // A failed registration is only logged, and Gson is then built without the
	            // adapter, so Date fields fall back to Gson's default handling.
	            try {
	            	builder.registerTypeAdapter(Date.class, new DateTypeAdapter());
				} catch (Exception e) {
					Log.e("SATAPP","Cannot register DateTime!");
					e.printStackTrace();
				}
	            Log.v("SATAPP","Create gson builder");
	            gson = builder.create();
	 
	            Log.v("SATAPP","Create request");
	            // The casts rely on argument order, Authentication first and Params second.
	            // Swapped arguments throw ClassCastException, which the catch below turns into a
	            // null result.
	            Request requestObj = new Request();
	            requestObj.Authentication = (Authentication) vars[0];
	            requestObj.Debug = new Debug();
	            requestObj.Debug.Enable = true;
	            requestObj.Params = (Params) vars[1];
	            String json = gson.toJson(requestObj);
	            request.setEntity(new StringEntity(json, "UTF-8"));
	            
	            // Both timeouts are in milliseconds: 10 s to open the connection, then 20 s
	            // between reads.
	            int timeoutConnection = 10000;
	            
	            HttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						timeoutConnection);
				// Set the default socket timeout (SO_TIMEOUT) 
				// in milliseconds which is the timeout for waiting for data.
				int timeoutSocket = 20000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
	            
	            request.setParams(httpParameters);
	            
	            Log.v("SATAPP","execute request");
	            HttpResponse response = client.execute(request);
	 
	            Log.v("SATAPP","Read response");
	            bufferedReader = new BufferedReader(
	                    new InputStreamReader(response.getEntity().getContent(), "UTF-8"));
	 
	            StringBuilder stringBuilder = new StringBuilder();
	 
	            String line = null;
	            // readLine drops line terminators, so each line gets a "\n" back; the answer
	            // therefore always ends with a newline.
	            while ((line = bufferedReader.readLine()) != null) {
	                stringBuilder.append(line + "\n");
	            }
	 
	            String answer = stringBuilder.toString();        
	            Log.v("SATAPP","answer");
	            Log.v("SATAPP",answer);
	            Log.v("SATAPP","Create object from json");
	            Log.v("SATAPP","type: "+ requestObj.Params.getTypeOfResult().toString());
	            Log.v("SATAPP","json: "+ answer);
	            // The target class is chosen by the Params subclass passed in, for example
	            // IriSMSParams, which returns the type from IriSMSResponseType.
	            res = gson.fromJson(answer, requestObj.Params.getTypeOfResult());
	            res.RawJson = answer;
	 
	        } catch (Exception e) {
	        	Log.e("SATAPP",e.toString());
	        	e.printStackTrace();
	        	Log.d("SATAPP", "Error: ",e.getCause());
	        	res = null;
	        } finally {
	            // A close failure is ignored, because the response has already been read and
	            // parsed by this point.
	            if (bufferedReader != null) {
	                try {
	                    bufferedReader.close();
	                } catch (Exception e) {
	                	 
	                }
	            }
	            client.getConnectionManager().shutdown();
	        }
	        return res;
	    }
	    
	    public void setTaskHandler(HttpTaskHandler handler) {
	    	taskHandler = handler;
	    }
	    
	    @Override
	    protected void onPostExecute(Object object) {
	    	// A Status of "Success" in any letter case succeeds. Otherwise an authentication
	    	// ErrorType gives "AUTH_ERROR", a null Error still counts as success, and any other
	    	// Error text is passed on. For example, Status "Fail" with a null Error calls
	    	// taskSuccessful.
	    	if (object != null) {
	        	ResponseBase resBase = (ResponseBase) object;
	        	if (!"Success".equalsIgnoreCase(resBase.Status)) {
	        		if (resBase.ErrorType != null && resBase.ErrorType.equals("Squirrel.Core.AuthenticationException")) {
	        			taskHandler.taskFailed("AUTH_ERROR");
	        		} else
	        		if (resBase.Error == null) {
	                    taskHandler.taskSuccessful(resBase);
	                } else {
	                    taskHandler.taskFailed(resBase.Error);
	                }
	            } else {
	                taskHandler.taskSuccessful(resBase);
	            }
	    	} else {
	    		taskHandler.taskFailed("NET_ERROR");
	    	}
	    }
}
