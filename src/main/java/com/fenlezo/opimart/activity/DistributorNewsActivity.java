/*
 * Loads distributor news as soon as the screen is created and shows it in a single-column list.
 * getData sends a distributornews request with no parameters. WResponse fills two parallel lists,
 * one of dates and one of HTML texts, and sets a new NewsAdapter. Each row shows a number, a date
 * and the news text rendered in a WebView. Any click handled by onClick loads the news again.
 */
package com.fenlezo.opimart.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenlezo.opimart.R;
import com.fenlezo.opimart.custom.AppActivityClass;
import com.fenlezo.opimart.custom.ServerResponse;
import com.fenlezo.opimart.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DistributorNewsActivity extends AppActivityClass
{
    RecyclerView recycle;
    /**
     * Parallel lists where index i holds the date and the HTML text of the same news item.
     */
    ArrayList date,news;
    String month,year;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributor_news);
        recycle = (RecyclerView)findViewById(R.id.recycle);
        recycle.setHasFixedSize(true);
        recycle.setLayoutManager(new GridLayoutManager(this, 1));
        date =new ArrayList();
        news=new ArrayList();
        getData();

    }
    private void getData()
    {
        prg.show();
        Map<String,String>params = new HashMap<>();
        Webrequest("distributornews",params,new ServerResponse(dthis));
    }

    @Override
    public void onClick(View view) {
        getData();
    }

    @Override
    public void WResponse(String response, String tag) {
        prg.dismiss();
        try {

            JSONObject jobj = new JSONObject(response);
            // On "No Data" the lists are emptied too, so the adapter set below shows no rows
            // instead of older news.
            if (!jobj.getString("Data").equalsIgnoreCase("No Data"))
            {
                JSONArray jArr = jobj.getJSONArray("Data");
                date.clear();
                news.clear();
                for (int i =0; i < jArr.length(); i++)
                {
                    JSONObject jObj = jArr.getJSONObject(i);
                    // Unlike optString, getString throws when a key is missing. The loop then
                    // stops partway, the catch block skips setting the adapter, and the lists keep
                    // the items parsed so far.
                    this.date.add(jObj.getString("newsdate"));
                    news.add(jObj.getString("Newstext"));
                }
            } else
            {
                date.clear();
                news.clear();
                Util.showDialog(dthis, "No Data", "");
            }
            NewsAdapter ca = new NewsAdapter(this, date, news);
            recycle.setAdapter(ca);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        prg.dismiss();
    }

    @Override
    public void ErrorResponse(VolleyError error, String tag) {
        // Only prg is dismissed on failure, and no message is shown.
        prg.dismiss();
    }

    public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        Activity activity;
        ArrayList date,news;
        public NewsAdapter(Activity activity, ArrayList date, ArrayList news)
        {
            this.date = date;
            this.news = news;

        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
        {
            ViewHolder vh=(ViewHolder)holder;
            vh.tv2.setText((position+1)+"");
            vh.tv1.setText(date.get(position)+"");
            // The news text is loaded as HTML with an empty base URL and UTF-8 encoding, so any
            // markup in it is rendered.
            vh.webNews.loadDataWithBaseURL("", news.get(position)+"", "text/html", "UTF-8", "");
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.distributor_news,parent,false);
            return new ViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // The date list sets the row count. The parse loop adds to both lists together, so
            // news always has the same length.
            return date.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position as the view type keeps each holder, and its WebView, tied to
            // a single row instead of being reused for others.
            return position;
        }
        public class ViewHolder extends RecyclerView.ViewHolder  {
            private TextView tv1,tv2;
            private WebView webNews;
            public ViewHolder(View itemView) {
                super(itemView);
                tv1 = (TextView)itemView.findViewById(R.id.tv1);
                tv2 = (TextView)itemView.findViewById(R.id.tv2);
                webNews=(WebView)itemView.findViewById(R.id.webNews);
            }

        }
    }
}
