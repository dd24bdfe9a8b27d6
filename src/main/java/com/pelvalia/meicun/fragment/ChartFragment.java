/*
 * Draws one or more lines on a hellocharts LineChartView, each built from dated values with x as
 * the point index and y as the value, and can show a title and a colour-keyed legend. Title and
 * flags are stored as fragment arguments by the three-argument constructor and read back in
 * onActivityCreatedMethod, which also finds the chart view. show must therefore come after
 * onActivityCreatedMethod: it stores the series, builds the chart through generateData, then fills
 * the legend when isPrompt is set.
 */
package com.pelvalia.meicun.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvalia.meicun.R;
import com.pelvalia.meicun.controller.FragmentBase;
import com.pelvalia.meicun.infrastructure.MDateUtils;
import com.pelvalia.meicun.model.shared.ValueKey;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class ChartFragment extends FragmentBase {
		
	/**
	 * These defaults hold only until onActivityCreatedMethod overwrites them from the arguments.
	 */
	private Boolean isTitle = false;
	private Boolean isPrompt = true;
	private String title;
	private List<ChartValue> chartValues;
	private LineChartView chart;
	private LineChartData data;
	/**
	 * Running extremes of every plotted value; they are not reset between calls to show, so they
	 * span all series passed to this instance and set the viewport's vertical range.
	 */
	private float maxValue = Float.MIN_VALUE; //直线最大值
	private float minValue = Float.MAX_VALUE; //直线最小值
	
	public ChartFragment(){}
	
	/**
	 * The values go into the argument Bundle rather than fields, and onActivityCreatedMethod reads
	 * them from there.
	 */
	public ChartFragment(String title,Boolean isTitle,Boolean isPrompt){
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putBoolean("isTitle", isTitle);
		bundle.putBoolean("isPrompt", isPrompt);
		setArguments(bundle);
	}
	
	public void show(List<ChartValue> _chartValues){
		this.chartValues = _chartValues;
		
		generateData();//生成图表数据
		
		//如果显示折线图注释
		if(isPrompt){
			LinearLayout chart_prompt = (LinearLayout)fragmentView.findViewById(R.id.chart_prompt);
			chart_prompt.setVisibility(View.VISIBLE);
			// One legend entry per series: its prompt text, plus a colour dot on the right for the
			// three listed colours; a series with any other ColorId gets text only.
			for (int i=0;i<chartValues.size();i++) {
				TextView textView = new TextView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 0, 10, 0);
				textView.setLayoutParams(lp);
				textView.setTextSize(14);
				textView.setTextColor(activity.getResources().getColor(R.color.black_content_text_color));
				textView.setText(chartValues.get(i).prompt+": ");
							
				Drawable nav_up =null;
				switch (chartValues.get(i).ColorId) {
				case R.color.list_title_text_red:
					nav_up = activity.getResources().getDrawable(R.drawable.point_round_icon_chart_red);
					// setCompoundDrawables needs bounds already set on the drawable, so they are
					// set to its minimum size first.
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					textView.setCompoundDrawables(null,null,nav_up,null);
					break;
				case R.color.list_title_text_green:
					nav_up = activity.getResources().getDrawable(R.drawable.point_round_icon_chart_green);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					textView.setCompoundDrawables(null,null,nav_up,null);
					break;
				case R.color.list_title_text_orange:
					nav_up = activity.getResources().getDrawable(R.drawable.point_round_icon_chart_orange);
					nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
					textView.setCompoundDrawables(null,null,nav_up,null);
					break;
				}			
				chart_prompt.addView(textView);				
			}
		}
	}
	
    private void generateData() {
        List<AxisValue> labels = new ArrayList<AxisValue>();
        List<Line> lines = new ArrayList<Line>();
        
        // Each series becomes one Line; every point of every series also adds an x-axis label, so
        // two series of 7 values give 14 labels, with positions 0 to 6 each appearing twice.
        for(int i = 0;i< chartValues.size(); i++) {
        	ChartValue chartValue = chartValues.get(i);
            List<PointValue> values = new ArrayList<PointValue>();//线段上的点
            for (int j = 0; j < chartValue.Values.size(); j++) {
            	ValueKey valueKey = chartValue.Values.get(j);
                PointValue point = new PointValue(j, valueKey.Value);//X轴表示时间  Y轴表示数值
                values.add(point);//将该点添加到对应集合中
                labels.add(new AxisValue(j).setLabel(MDateUtils.dateToString(valueKey.Datetime,"MM-dd")));
                minValue = valueKey.Value < minValue ? valueKey.Value : minValue;
                maxValue = valueKey.Value > maxValue ? valueKey.Value : maxValue;
            }         
            
            Line line = new Line(values);
            line.setColor(activity.getResources().getColor(chartValue.ColorId));
            line.setShape(ValueShape.CIRCLE);
            line.setCubic(false);
            line.setFilled(true);   
            line.setHasLabels(true);    
            line.setHasLabelsOnlyForSelected(true);    
            line.setHasLines(true);    
            line.setHasPoints(true);
            lines.add(line);
        }
        data = new LineChartData(lines);
        Axis axisX = new Axis().setHasLines(true);//X轴显示直线
        Axis axisY = new Axis().setHasLines(true);//Y轴显示直线
        axisX.setMaxLabelChars(1);
        axisX.setValues(labels);
        axisX.setTextSize(9);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        // A base value of negative infinity lets the fill under each line reach the bottom of the
        // viewport instead of stopping at zero.
        data.setBaseValue(Float.NEGATIVE_INFINITY);//设置基线数值
        chart.setLineChartData(data);
        // Automatic viewport calculation is turned off so the padded range set below is kept.
        chart.setViewportCalculationEnabled(false);          
        chart.startDataAnimation();//开始绘图
        chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);//绘图容器可以滑动，水平方向滑动
        chart.setZoomType(ZoomType.HORIZONTAL);//设置可以水平放大
        // Copies the chart's maximum viewport to keep its horizontal extent and replaces only top
        // and bottom. Example: values from 60 to 72 give a visible range of 55 to 77.
        Viewport viewPort = new Viewport(chart.getMaximumViewport());
        viewPort.top = maxValue+5;
        viewPort.bottom = minValue-5;
        chart.setMaximumViewport(viewPort); 
        chart.setCurrentViewport(viewPort);
    }
	
	 //创建试图
	@Override
    public View onCreateViewMethod(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_line_chart, container, false);
        return v;
    }
	
	//读取数据
	@Override
	public void onActivityCreatedMethod(Bundle savedInstanceState) {
		
		// These reads need the arguments that the three-argument constructor puts in place.
		title =  getArguments().getString("title");
		isTitle = getArguments().getBoolean("isTitle");
		isPrompt = getArguments().getBoolean("isPrompt");
		
		// chart must be found here, since generateData, called from show, uses it.
		chart = (LineChartView)fragmentView.findViewById(R.id.chart);	
		
		if(isTitle){
			((TextView)fragmentView.findViewById(R.id.title)).setText(title);
			((TextView)fragmentView.findViewById(R.id.title)).setVisibility(View.VISIBLE);
		}
	}	
	
	/**
	 * A non-static inner class, so instances are created through a ChartFragment instance; ColorId
	 * is a colour resource used both for the line and to pick the legend dot.
	 */
	public class ChartValue{
		public List<ValueKey> Values;		
		public int ColorId;
		public String prompt;
		
		public ChartValue(List<ValueKey> values,int colorId,String prompt){
			this.Values = values;
			this.ColorId = colorId;
			this.prompt = prompt;
		}
		
		public ChartValue(List<ValueKey> values,int colorId){
			this.Values = values;
			this.ColorId = colorId;
		}
	}
}
