/*
 * Queues event reports and sends each one as a form-style POST body from a single background
 * thread. post builds the body from the caller's fields plus the channel id and device model, and
 * pushes it onto a shared stack. The thread started by createHttpThread pops entries and sends
 * them while isOpen stays true, so the newest report goes out first.
 */
package com.altalia.CarMarket.utilities;

import android.os.Build;
import android.util.Log;

import com.altalia.CarMarket.GameMainActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Stack;

public class ADHttpPost
{
    /**
     * Read by the worker on every pass and marked volatile so a change made through init reaches
     * that thread. Once it is false the loop ends, and netThread is never reset, so
     * createHttpThread will not start sending again.
     */
    private static volatile boolean isOpen = true;

    private static Stack<String> posts = new Stack<String>();
    private static  Thread netThread = null;
    static public void createHttpThread()
    {


        if (netThread == null)
        {
            netThread = new Thread()
            {
                @Override
                public void run()
                {
                    super.run();
                    while (isOpen)
                    {
                        try
                        {
                            // When the stack is empty the loop goes straight back to the isOpen
                            // check without sending.
                            if (posts.size()>0)
                            {
                                String content = posts.pop();
                                http("http://listen.ads.example/user/recvAds",content);
                            }
                        } catch (Exception r)
                        {
                            // A failed send is only logged. The popped report is not queued again,
                            // and the loop carries on.
                            Log.e("ADHttpPost", "post error: " ,r);
                        }

                    }
                }


            };

            netThread.start();
        }
        // Runs on every call, not only the first one, so any reports queued before the call are
        // dropped.
        posts.clear();
    }

    static public void init(boolean iso)
    {
        isOpen = iso;
    }

    static public void post(String from,String type,String status)
    {
        // Values go in without URL encoding. For example, post("menu","show","1") produces
        // "from=menu&type=show&status=1&from_id=" followed by the channel id, then "&phone_model="
        // followed by Build.MODEL.
        String content = String.format("from=%s&type=%s&status=%s&from_id=%s&phone_model=%s",from,type,status,GameMainActivity.getChannelId()
        ,Build.MODEL);
        posts.push(content);
    }

    static private void http(String url,String content)throws Exception
    {
        HttpURLConnection httpConnection = (HttpURLConnection)
                new URL(url).openConnection();
        httpConnection.setRequestMethod("POST");//设置请求方法
        httpConnection.setDoOutput(true);//设置能够提交输出数据
        DataOutputStream os = new DataOutputStream(httpConnection
                .getOutputStream());
        os.writeBytes(content);//输出要提交的数据
        os.flush();
        os.close();

        // The reply is read in full and then discarded. An HTTP error status makes getInputStream
        // throw, and the worker logs that.
        BufferedReader in = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
        String results;
        StringBuffer temp = new StringBuffer();
        while ((results = in.readLine()) != null)
        {
            temp.append(results);
        }


        in.close();
    }
}
