/*
 * Defines the operations a drawn item offers: adding, inserting and removing points, redrawing,
 * showing, selecting and moving vertices or the whole graphic, vertex editing, finishing and
 * clearing.
 */
package midetor.hymn.Tools.DrawTool.Classes;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.List;

/**
 * getGraphic and getControlPoints expose the drawn graphic and its vertex graphics; the inShadow
 * flags let callers address the shadow copy.
 */
public interface IDrawItem 
{
	/**
	 * 添加节点
	 */
	void addPoint(Point item);
	/**
	 * 增加中介点
	 */
	void addMidPoint(Point item);
	/**
	 * 移出节点
	 */
	void removePoint(Point item);
	/**
	 * 画graphic
	 */
	void create();
	/**
	 * 显示点
	 */
	void showVertices(boolean isVisible);
	/**
	 * 选择vertice
	 */
	void selectVertice(boolean inShadow,Point item);
	/**
	 * 选择vertice
	 */
	void selectVertice(boolean isSelected);
	/**
	 * 选择graphic
	 */
	void selectGraphic(boolean isSelected);
	/**
	 * 移动vertice
	 */
	void moveVertice(Point item);
	/**
	 * 移动graphic
	 */
	void moveGraphic(Point startPoint,Point endPoint);
	/**
	 * 是否可编辑顶点
	 */
	boolean canEditVertice();
	/**
	 * 编辑顶点
	 */
	boolean editVertice(boolean inShadow,Point item);
	/**
	 * 最小点数目（用于撤销时检查）
	 */
	int minPointCount();
	/**
	 * 完成
	 */
	void finish();
	/**
	 * 清空
	 */
	void clear();
	/**
	 * 返回Graphic
	 */
	Graphic getGraphic();
	/**
	 * 返回顶点列表
	 */
	List<Graphic> getControlPoints();
}
