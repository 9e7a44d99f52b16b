/*
 * Draws the fixed value axis to the left of the scrolling graph: a white strip, the date band
 * colour at the bottom, tick marks with labels, and a vertical edge line. Before a redraw,
 * setRange and setNowGraph must be given the same range and graph type as the GraphView. onDraw
 * repeats GraphView's height, scale and grid-step sums, and the ticks line up only when both views
 * use equal inputs.
 */
package info.androidx.diet2listf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * グラフの目盛（Graph2Activity の左に固定）
 * Draws the value scale of the GraphView beside it, with GraphView's mapping and grid steps.
 */
public class DivisionView extends View {

    private int mNowGraph = Graph2Activity.GRAPH_WEIGHT;
    private float maxWeight;
    private float minWeight;

    public DivisionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 1:体温 2:体重 3:体脂肪 4:血圧
     */
    public void setNowGraph(int nowgraph) {
        mNowGraph = nowgraph;
    }

    /**
     * GraphView.getMaxWeight() / getMinWeight()
     */
    public void setRange(float max, float min) {
        maxWeight = max;
        minWeight = min;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.parseColor("#FFFFFF"));

        // 日付帯の高さ: GraphView.setPoint と同じ求め方
        int divHeight = Math.min(getHeight() / 6, 100);
        // Example: a 900 px view gives divHeight 100 (900 / 6 is 150, capped at 100), and the plot
        // height leaves out that band and DIV_HEIGHTHI.
        int height = getHeight() - divHeight - GraphView.DIV_HEIGHTHI;
        // A range under 1, including max equal to min, counts as 1, so dy stays finite.
        float ny = Math.max((maxWeight - minWeight), 1);
        float dy = height / ny;

        // 目盛の単位（GraphView と同じ）
        int gridStep = 1;
        // Wider ranges use coarser labelled steps: ny 25 labels every 5, ny 60 every 10, and ny 20
        // or less every whole unit.
        if (ny > 500) {
            gridStep = 100;
        } else if (ny > 100) {
            gridStep = 50;
        } else if (ny > 30) {
            gridStep = 10;
        } else if (ny > 20) {
            gridStep = 5;
        } else {
            gridStep = 1;
        }

        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(getResources().getColor(R.color.graytext));

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(24);
        textPaint.setColor(getResources().getColor(R.color.graphtext));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;

        // 日付欄（GraphView と同じ色）
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Style.FILL);
        fillPaint.setColor(Color.parseColor("#FCE0F6"));
        canvas.drawRect(0, height + GraphView.DIV_HEIGHTHI, getWidth(), height + divHeight + GraphView.DIV_HEIGHTHI, fillPaint);

        // 基準線の間隔（1/100単位）：体温は0.1、それ以外は0.5
        int step = 50;
        if (mNowGraph == Graph2Activity.GRAPH_TEMP) {
            step = 10;
        }
        DecimalFormat deci = new DecimalFormat("0.#");
        // j walks the range in hundredths. With minWeight 60.0 and step 50, jj runs 6000, 6050,
        // 6100, so whole numbers get labels and halves get a longer tick. In the temperature
        // graph, the tenths in between get a 5 px tick.
        for (int j = 0; j <= ny * 100; j += step) {
            float offset = j * 0.01f;
            int jj = Math.round((minWeight + offset) * 100f);
            float y = height - GraphView.DIV_HEIGHTHI - offset * dy;
            // Values above the top edge end the loop, since y only decreases as j grows.
            if (y < 0) {
                break;
            }
            boolean isLabel = false;
            boolean isLine = false;
            if (jj % (gridStep * 100) == 0) {
                isLabel = true;
            } else if (gridStep == 1 && jj % 50 == 0) { // 0.5
                isLine = true;
                // 0.5 の目盛は文字が重ならない時だけ数値を出す
                if (dy / 2 >= textHeight) {
                    isLabel = true;
                }
            } else if (gridStep == 1) { // 0.1（体温）
                canvas.drawLine(getWidth() - 5, y, getWidth(), y, linePaint);
            }
            if (isLabel || isLine) {
                canvas.drawLine(getWidth() - 10, y, getWidth(), y, linePaint);
            }
            // A label is skipped when half its height would stick out above the view. The baseline
            // offset centres the text on y, and the text ends 12 px left of the edge.
            if (isLabel && y - textHeight / 2 >= 0) {
                String label = deci.format(jj / 100f);
                float w = textPaint.measureText(label);
                canvas.drawText(label, getWidth() - 12 - w, y - (metrics.ascent + metrics.descent) / 2, textPaint);
            }
        }
        // 縦線
        canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, height, linePaint);
    }
}
