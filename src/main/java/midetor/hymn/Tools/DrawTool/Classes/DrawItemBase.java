/*
 * Keeps an editable map shape as an ordered list of vertex graphics and redraws it after every
 * change. Edits such as addPoint, addMidPoint and removePoint change points and then call
 * create(), which subclasses override to rebuild the feature graphic and show it. Drags through
 * moveGraphic and moveVertice call create(true) instead, which subclasses use to redraw a preview
 * in the shadow graphic on the vertices overlay. Vertex editing starts with editVertice, which
 * picks and selects editPoint; moveVertice or the callout buttons then act on it. finish()
 * switches plotState to UPDATING and hides the editing aids.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.mapping.view.Callout;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import midetor.hymn.Methods.GeometryMethodsClass;
import midetor.hymn.Methods.ImageMethodsClass;
import midetor.hymn.R;
import midetor.hymn.Tools.DrawTool.DrawingSymbol;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制要素基础类
 *
 */

public class DrawItemBase implements IDrawItem  {

    //用户可见变量
    public static final String DRAWING = "drawing";
    /**
     * plotState starts as DRAWING, and finish() sets it to UPDATING.
     */
    public static final String UPDATING = "updating";

    //隐藏变量
    protected String plotState = DRAWING;
    //用于显示Graphic的要素层及其样式symbol
    protected Graphic graphic;    //绘制的要素，用于要素编辑
    protected Graphic graphicBorder;//外边框graphic，用于显示边框高亮效果
    protected GraphicsOverlay mainGraphicsOverlay;  //graphic图层
    protected GraphicsOverlay mainVerticesOverlay;//顶点图层
    //用于保存绘制过程中的顶点Graphic,分编辑顶点graphic和影子graphic
    protected Graphic editPoint;  //被选中的顶点
    protected Graphic shadow;      //影子图形
    /**
     * Ordered vertex graphics, each with the vertex symbol. The same Graphic objects are placed on
     * mainVerticesOverlay, so removing one from the overlay depends on keeping these references.
     */
    protected List<Graphic> points = new ArrayList<Graphic>();

    //地图控件，气泡，绘制样式
    protected MapView mainMapView;
    protected Callout mainCallout;//mainCallout取自mapview，在构造时初始化
    protected DrawingSymbol mainDrawingSymbol;//绘制符号、高亮符号

    //构造函数，为相应的方法和变量赋值
    public DrawItemBase(GraphicsOverlay graphicsOverlay,  GraphicsOverlay verticesOverlay, MapView mapView, DrawingSymbol drawingSymbol){
        // The feature and border graphics start with no geometry or symbol; subclass constructors
        // set the symbols they need after this constructor returns.
        graphic  =   new Graphic();
        graphicBorder = new Graphic();

        mainGraphicsOverlay   =graphicsOverlay;
        mainVerticesOverlay=verticesOverlay;
        mainMapView=mapView;
        // mapView must not be null here; the callout it returns is reused for every vertex edit
        // menu.
        mainCallout=mainMapView.getCallout();
        this.mainDrawingSymbol=drawingSymbol;
        shadow = new Graphic();
    }

    @Override
    public Graphic getGraphic() {
        return graphic;
    }

    //添加点，在绘制时调用
    @Override
    public void addPoint(com.esri.arcgisruntime.geometry.Point mapPoint) {
        // The new graphic is used only when appending. Once points holds exactly minPointCount()
        // entries, the last vertex is moved instead. With the base count of 1, the first click
        // adds A and every later click moves that one vertex. Subclasses that return
        // Integer.MAX_VALUE append on every call.
        Graphic gra = new Graphic(mapPoint);
        gra.setSymbol(this.mainDrawingSymbol.getMainPolylineVertexSymbol());
        if(points.size()==minPointCount()){
            points.get(points.size() - 1).setGeometry(mapPoint);//替换
        }else{
            points.add(gra);
        }
        create();
    }

    //在两个中间添加点，在修改时调用
    public void addPoint(com.esri.arcgisruntime.geometry.Point mapPoint, int indexPoint){
        // Inserts after indexPoint, so for A, B, C and indexPoint 0 the list becomes A, new, B, C.
        // An indexPoint on the last vertex goes through addPoint(mapPoint), which appends, or
        // replaces when the size equals minPointCount().
        if(indexPoint==points.size()-1){
            addPoint(mapPoint);
        }else{
            Graphic gra = new Graphic(mapPoint);
            gra.setSymbol(this.mainDrawingSymbol.getMainPolylineVertexSymbol());
            points.add(indexPoint + 1, gra);
            create();
        }
    }

    //选择中点添加某点，用于在选择顶点时在两边添加点
    @Override
    public void addMidPoint(com.esri.arcgisruntime.geometry.Point endPoint) {
        // Only the first vertex matching endPoint by X/Y is used, and with no match nothing
        // changes. The midpoint is taken towards the next vertex and inserted after the match. For
        // the last vertex a ring wraps to points[0] (for A, B, C and endPoint C, the midpoint of C
        // and A is placed after C), while an open line takes the previous vertex and inserts the
        // midpoint before the match (B, mid(B,C), C).
        for (int i=0;i<points.size();i++){
            com.esri.arcgisruntime.geometry.Point point=(com.esri.arcgisruntime.geometry.Point)points.get(i).getGeometry();
            if(GeometryMethodsClass.EqualPointByXYFunction(point,endPoint)){
                int index=i;
                com.esri.arcgisruntime.geometry.Point beginPoint;
                com.esri.arcgisruntime.geometry.Point addPoint;
                // The Polyline test checks the graphic's current geometry, so the open-line case
                // applies only to items whose create() has drawn a polyline.
                if(index==points.size()-1 && graphic.getGeometry() instanceof Polyline){
                    beginPoint=(com.esri.arcgisruntime.geometry.Point)points.get(index-1).getGeometry();
                    addPoint= GeometryMethodsClass.GetMiddlePointFuntion(beginPoint,endPoint,endPoint.getSpatialReference());
                    index--;
                }
                else if(index==points.size()-1){
                    beginPoint=(com.esri.arcgisruntime.geometry.Point)points.get(0).getGeometry();
                    addPoint= GeometryMethodsClass.GetMiddlePointFuntion(beginPoint,endPoint,endPoint.getSpatialReference());
                }
                else{
                    beginPoint=(com.esri.arcgisruntime.geometry.Point)points.get(index+1).getGeometry();
                    addPoint= GeometryMethodsClass.GetMiddlePointFuntion(endPoint,beginPoint,endPoint.getSpatialReference());
                }
                addPoint(addPoint,index);
                break;
            }
        }
    }

    //删除一个点
    @Override
    public void removePoint(com.esri.arcgisruntime.geometry.Point endPoint) {

        //点个数小于等于2，直接返回
        if(points.size()<=2)
            return;

        //查找此点
        int indexPoint=-1;
        // The return above keeps at least two vertices. Points are matched by X and Y, and only
        // the first match is removed.
        for (int i=0;i<points.size();i++){
            com.esri.arcgisruntime.geometry.Point point=(com.esri.arcgisruntime.geometry.Point)points.get(i).getGeometry();
            if(GeometryMethodsClass.EqualPointByXYFunction(point, endPoint)){
                indexPoint=i;
                break;
            }
        }

        // When nothing matches, nothing is removed, but create() below still redraws the shape.
        if(indexPoint!=-1){
            // The graphic leaves the overlay before it leaves the list; once it is gone from
            // points, no reference remains to hide it.
            mainVerticesOverlay.getGraphics().remove(points.get(indexPoint));
            points.remove(indexPoint);
        }

        create();
    }

    //虚函数-每个子类有其自己的特征点数。此函数解决绘制过程中点的个数小于其特征点个数时的特殊处理
    public int minPointCount(){
        // The vertex count at which addPoint(mapPoint) stops appending and moves the last vertex
        // instead; 1 gives a single-point item.
        return 1;
    }

    //虚函数-此函数由各要素类型的子类来实现。要素的各种创建方式都调用该函数，因此，该函数实现了各要素类型的各种点创建方式以及如何下在储存或者显示
    public void create(){ }

    //虚函数-此函数由各要素类型的子类来实现。要素的各种创建方式都调用该函数，因此，该函数实现了各要素类型的各种点创建方式以及如何下在储存或者显示
    public void create(boolean add){
        // With add false this is a full create(). With add true the base does nothing, and
        // subclasses override it to draw the drag preview into shadow.
        if(!add)
            this.create();
    }

    //虚函数-获取标号点Graphic
    public List<Graphic> getControlPoints(){
        // Returns the points list itself, so callers that change it change the item.
        return  points;
    };

    //完成编辑
    public void finish(){
        // Order matters here. create() rebuilds and shows the final graphic and its vertices, then
        // the vertices, callout and selection are hidden and the shadow is removed. Any exception
        // ends the remaining steps without being reported.
        try {
            plotState = DrawItemBase.UPDATING;//修改状态
            this.create();//创建要素
            this.showVertices(false);//隐藏顶点
            this.selectGraphic(false);//取消高亮
            mainVerticesOverlay.getGraphics().remove(shadow);
        }catch (Exception e){e.getCause();}
    }

    //清除绘制
    @Override
    public void clear(){
        // Removes the vertices, graphic, border and shadow from the overlays but keeps points, so
        // a later create() draws the same shape again.
        this.showVertices(false);
        this.showGraphic(false);
        mainVerticesOverlay.getGraphics().remove(shadow);
    }

    //显示要素graphic
    public void showGraphic(boolean show){
        if(show){
            // The contains checks keep each graphic on the overlay at most once, since create()
            // runs after every edit.
            if(!mainGraphicsOverlay.getGraphics().contains(graphic))
                mainGraphicsOverlay.getGraphics().add(graphic);
            if(!mainGraphicsOverlay.getGraphics().contains(graphicBorder))
                mainGraphicsOverlay.getGraphics().add(graphicBorder);
        }else{
            mainGraphicsOverlay.getGraphics().remove(graphic);
            mainGraphicsOverlay.getGraphics().remove(graphicBorder);
        }
    }

    //显示顶点
    @Override
    public void showVertices(boolean show){
        try {
            // Uses getControlPoints(), so subclasses that keep their handles in another list show
            // and hide those instead.
            if(show){
                for (Graphic gra:getControlPoints()) {
                    if(!mainVerticesOverlay.getGraphics().contains(gra))
                        mainVerticesOverlay.getGraphics().add(gra);
                }
            }else{
                for (Graphic gra:getControlPoints()) {
                    mainVerticesOverlay.getGraphics().remove(gra);
                }
            }
            // Hiding the vertices also closes the edit callout, whose buttons act on a vertex.
            if(!show){
                if(mainCallout!=null)
                    mainCallout.dismiss();
            }
        }catch (Exception e){e.getCause();}
    }

    //选中整个要素
    public void selectGraphic(boolean select){
        try {
            // Marks the whole feature graphic as selected; moveshadow() calls this with true on
            // every drag step.
            this.getGraphic().setSelected(select);
        }catch (Exception e){e.getCause();}
    }

    //选中顶点,选择一个点
    @Override
    public void selectVertice(boolean select,com.esri.arcgisruntime.geometry.Point geometry){
        try {
            for (Graphic gra:getControlPoints()) {
                // Every handle is deselected first, and only handles whose geometry equals the
                // given point take the select value. This uses equals, unlike the X/Y test in
                // removePoint.
                gra.setSelected(false);
                if(gra.getGeometry().equals(geometry))
                    gra.setSelected(select);
            }
        }catch (Exception e){e.getCause();}
    }

    //选择所有
    public void selectVertice(boolean select){
        try{
            for (Graphic gra:getControlPoints()) {
                gra.setSelected(select);
            }
        }catch (Exception e){e.getCause();}
    }

    //要素整体移动--ydc、zdc表示起始点和终点
    @Override
    public void moveGraphic(com.esri.arcgisruntime.geometry.Point ydc,com.esri.arcgisruntime.geometry.Point zdc){
        // Each vertex is replaced by MovePointFunction's result for ydc to zdc. Only the shadow is
        // redrawn here; graphic keeps its old shape until create() runs, as it does in finish().
        for (Graphic gra: points) {
            gra.setGeometry(GeometryMethodsClass.MovePointFunction(ydc, zdc, (com.esri.arcgisruntime.geometry.Point)gra.getGeometry()));
        }
        moveshadow();
    }

    //拖动影子函数
    protected void moveshadow(){
        // The whole feature is marked selected while its shadow follows the drag. An item with
        // fewer points than its shape needs has no shadow to draw.
        this.selectGraphic(true);
        try {
            this.create(true);
        }catch (Exception e){e.getCause();}
    }

    //编辑顶点--需要判断是否可编辑。此处实现的是默认编辑方式
    @Override
    public boolean editVertice(boolean select,com.esri.arcgisruntime.geometry.Point geometry){

        //根据坐标点获取其绘制点
        if(geometry==null){
            // With no point given, the last control point is edited.
            editPoint=getControlPoints().get(getControlPoints().size() - 1);
        }else {
            // The loop has no break, so the last equal match wins; if none matches, editPoint
            // keeps its earlier value.
            for (Graphic gra : getControlPoints()) {
                if (geometry.equals(gra.getGeometry())) {
                    editPoint = gra;
                }
            }
        }

        //若可修改，则可以添加添加/删除顶点按钮
        if(canEditVertice()){
            selectVertice(true,(com.esri.arcgisruntime.geometry.Point)editPoint.getGeometry());
            //显示顶点处理按钮，子类可重写
            showEditButton();
        }

        //返回是否可修改
        return  canEditVertice();
    }

    //能否拖动顶点，默认可以，不可修改的子类重写此方法
    public boolean canEditVertice(){
        // Defaults to true. Subclasses return false to stop editVertice from selecting a vertex or
        // showing buttons.
        return  true;
    }

    //顶点拖动--用于拖动顶点时，顶点和要素的同时改变
    @Override
    public  void moveVertice(com.esri.arcgisruntime.geometry.Point geometry){
        //改变标号点Graphic
        if(editPoint!=null && editPoint.isSelected())
            editPoint.setGeometry(geometry);

        //改变要素Graphic及其影子
        try {
            // While dragging, only the shadow preview is redrawn; the feature graphic is rebuilt
            // on the next create().
            this.create(true);
        }catch (Exception e){e.getCause();}
    }

    //显示修改控制按钮--基类默认包含删除和添加两个按钮，子类可重写
    protected void showEditButton(){
        // Both buttons read editPoint when clicked, not when the callout is built. Delete does
        // nothing once two or fewer vertices remain, and add inserts a midpoint beside it (see
        // addMidPoint). Each click closes the callout.
        LinearLayout content = new LinearLayout(mainMapView.getContext());
        content.setOrientation(LinearLayout.HORIZONTAL);

        //删除按钮的方法
        ImageView deleteContent=new ImageView(mainMapView.getContext());
        Drawable deleteDrawable= mainMapView.getContext().getResources().getDrawable(R.drawable.ic_action_delete_vertex);
        Bitmap deleteBitmap= ImageMethodsClass.DrawableToBitmapFunction(deleteDrawable);
        deleteContent.setImageBitmap(deleteBitmap);
        deleteContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removePoint((Point)editPoint.getGeometry());
                if(mainCallout!=null)
                    mainCallout.dismiss();
            }
        });
        content.addView(deleteContent);

        //添加按钮的方法
        ImageView addContent=new ImageView(mainMapView.getContext());
        Drawable addDrawable= mainMapView.getContext().getResources().getDrawable(R.drawable.ic_action_add_vertex);
        Bitmap addBitmap= ImageMethodsClass.DrawableToBitmapFunction(addDrawable);
        addContent.setImageBitmap(addBitmap);
        addContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addMidPoint((Point)editPoint.getGeometry());
                if(mainCallout!=null)
                    mainCallout.dismiss();
            }
        });
        content.addView(addContent);

        //显示按钮气泡
        mainCallout.setLocation((Point)editPoint.getGeometry());
        mainCallout.setContent(content);
        mainCallout.show();
    }
}
