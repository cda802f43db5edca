/*
 * Builds the two halves of a stroke style for a drawing surface. BrushEffect turns a color and
 * width into a configured stroke Paint, and BrushType turns a source Path into the geometry to
 * draw, usually many diagonally shifted copies of it. The two enums are independent: a caller
 * picks one of each and draws the returned Path with the returned Paint. Every call creates a
 * fresh Paint or Path, and the source Path is only read. BrushType constants each keep a width
 * field, and BRUSH_NORMAL rewrites its own on every getPath call, so that value is shared by all
 * callers.
 */
package com.miteren.fdsdk.drawing;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.miteren.fdsdk.R;

public class Brush {

	/**
	 * Draws b onto a new ALPHA_8 bitmap of the same size. That config stores only alpha, so the
	 * colors of b are dropped and only its coverage survives. b itself is left as it is, and
	 * afterwards both bitmaps exist.
	 */
	private static android.graphics.Bitmap convertToAlphaMask(android.graphics.Bitmap b) {
	    android.graphics.Bitmap a = android.graphics.Bitmap.createBitmap(b.getWidth(),
	                                               b.getHeight(),
	                                               android.graphics.Bitmap.Config.ALPHA_8);
	    android.graphics.Canvas c = new android.graphics.Canvas(a);
	    c.drawBitmap(b, 0.0f, 0.0f, null);
	    return a;
	}

	/**
	 * REPEAT on both axes tiles the mask across the whole stroke, so a stroke longer or wider than
	 * the bitmap is textured everywhere.
	 */
	private static android.graphics.Shader createShader(android.graphics.Bitmap mask) {
	    return new BitmapShader(mask,
	                            android.graphics.Shader.TileMode.REPEAT,
	                            android.graphics.Shader.TileMode.REPEAT);
	}

	/**
	 * All four constants start from the same base: a stroked outline with round caps,
	 * anti-aliasing, and the given width and color. They differ only in the shader they add on
	 * top.
	 */
	public static enum BrushEffect {
		
		
		/**
		 * Plain solid stroke; context is not used.
		 */
		EFFECT1(){
			@Override
			public Paint getPaint(Context context,int strokeColor,int strokeWidth) {

	            	 Paint p = new Paint();
		             p.setStyle(Paint.Style.STROKE);
		             p.setStrokeCap(Paint.Cap.ROUND);
		             p.setStrokeWidth(strokeWidth);
		             p.setAntiAlias(true);
		             p.setColor(strokeColor);
		             return p;
			}
		},
		EFFECT2(){
			@Override
			public Paint getPaint(Context context,int strokeColor,int strokeWidth) {
				Paint p = new Paint();
	            p.setStyle(Paint.Style.STROKE);
	            p.setStrokeCap(Paint.Cap.ROUND);
	            p.setStrokeWidth(strokeWidth);
	            p.setAntiAlias(true);
	            p.setColor(strokeColor);

	            // The gradient runs from (8,80) to (30,20) in canvas coordinates, not relative to
	            // the path. MIRROR reflects it beyond that segment, so a long stroke bands back
	            // and forth between red and blue. Once a shader is set, the RGB of strokeColor no
	            // longer shows, though its alpha still applies.
	            p.setShader(
	                    new LinearGradient(  
	                      8.0f, 80.0f, 30.0f, 20.0f,
	                      0xffff0000, 0xff0000ff,
	                      android.graphics.Shader.TileMode.MIRROR));

	            return p;
        	
			}
		},
		
		EFFECT3(){
			@Override
			public Paint getPaint(Context context,int strokeColor,int strokeWidth) {
				
				Paint p = new Paint();
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeCap(Paint.Cap.ROUND);
            p.setStrokeWidth(strokeWidth);
            p.setAntiAlias(true);
            p.setColor(strokeColor);

           // The drawable is decoded again on every call, so each returned Paint holds its own
           // bitmap. The full-color texture replaces the stroke color, as the gradient does above.
           android.graphics.Bitmap tx = BitmapFactory.decodeResource(context.getResources(), R.drawable.brush2);
            p.setShader(new BitmapShader(tx,android.graphics.Shader.TileMode.REPEAT,android.graphics.Shader.TileMode.REPEAT));

            return p;
				
			}
		},
		EFFECT4(){
			@Override
			public Paint getPaint(Context context,int strokeColor,int strokeWidth) {
				
				Paint p = new Paint();
		         p.setStyle(Paint.Style.STROKE);
		         p.setStrokeCap(Paint.Cap.ROUND);
		         p.setStrokeWidth(strokeWidth);
		         p.setAntiAlias(true);    
		         p.setColor(strokeColor);  
		         
		         android.graphics.Bitmap bm =
		                 BitmapFactory.decodeResource(context.getResources(),R.drawable.brush2);
		         // A BitmapShader over an ALPHA_8 bitmap is tinted by the paint color. Unlike
		         // EFFECT3, the texture keeps its shape but takes its color from strokeColor.
		         android.graphics.Bitmap alpha = convertToAlphaMask(bm);
		         p.setShader(createShader(alpha));
		         return p;
				
			}
		};
		
		/**
		 * context is only needed by effects that load the texture resource; strokeWidth goes
		 * straight to setStrokeWidth.
		 */
		public abstract Paint getPaint(Context context,int strokeColor,int strokeWidth);
		 
	}
	

	
	/**
	 * Each constant turns a source path into the path to stroke. Every constant except
	 * BRUSH_NORMAL lays down copies of src shifted equally in x and y, at offsets from 0 up to but
	 * not including width, so a thin stroke fills a slanted band. The spacing between copies is
	 * derived from the constant's own pathStrokeWidth, which getPathStrokeWidth reports.
	 */
	public static enum BrushType {
		
		         
		BRUSH_NORMAL(){
			
			// Starts at 1 and is overwritten by every getPath call, so getPathStrokeWidth reports
			// the width of the most recent call, made by any caller. Call getPath first to read a
			// matching value. The constant is a single shared instance, so concurrent callers see
			// each other's writes.
			float pathStrokeWidth = 1f;
			@Override
			public Path getPath(Path src,int widht) {
				pathStrokeWidth = widht;
				// Returns a copy, so later edits to the result leave src alone.
				return new Path(src);
			}
			@Override
			public float getPathStrokeWidth() {
				return pathStrokeWidth;
			}
		},
		
		BRUSH1() {
			 float pathStrokeWidth = 0.1f;
		    public float getPathStrokeWidth() {
		        return pathStrokeWidth;
		    }
		    public Path getPath(Path src,int widht) {
		        Path path = new Path();
		        Path newPath = new Path();
		        Matrix matrix = new Matrix();
		        // The step is 0.2, so width 1 gives copies at 0, 0.2, 0.4, 0.6 and 0.8, five in
		        // all. Float accumulation can nudge the last step, and a width of 0 or less gives
		        // an empty path.
		        float increment = pathStrokeWidth*2;
		        for(float translate = 0f; translate < widht; translate += increment) {
		            matrix.setTranslate(translate, translate);
		            // Each transform overwrites newPath, and addPath appends its current contours
		            // into path, so one scratch Path serves every iteration.
		            src.transform(matrix,newPath);
		            path.addPath(newPath);
		        }
		        return path;
		    }

		},
		 BRUSH2() {
			 float pathStrokeWidth = 0.1f;
				    public float getPathStrokeWidth() {
				        return pathStrokeWidth;
				    }
				    public Path getPath(Path src,int widht) {
				        Path path = new Path();
				        Path newPath = new Path();
				        Matrix matrix = new Matrix();
				        // The step is 0.05, which gives about twenty copies per unit of width.
				        // Width 10 therefore adds about 200 copies of src.
				        float increment = pathStrokeWidth/2;
				        for(float translate = 0f; translate < widht; translate += increment) {
				            matrix.setTranslate(translate, translate);
				            src.transform(matrix,newPath);
				            path.addPath(newPath);
				        }
				        return path;
				    }
		    },
		 BRUSH3() {
			 float pathStrokeWidth = 0.1f;
			 public float getPathStrokeWidth() {
			        return pathStrokeWidth;
			    }
			    public Path getPath(Path src,int widht) {
			        Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        // The step equals pathStrokeWidth, 0.1, which gives about ten copies per unit
			        // of width.
			        float increment = pathStrokeWidth;
			        for(float translate = 0f; translate < widht; translate += increment) {
			            matrix.setTranslate(translate, translate);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        }
			        return path;
			    }
		    },
		 BRUSH4() {
			 float pathStrokeWidth = 1f;
			 public float getPathStrokeWidth() {
			        return pathStrokeWidth;
			    }
			    public Path getPath(Path src,int widht) {
			        Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        // The step is 2, so width 10 gives copies at 0, 2, 4, 6 and 8, and width 1 or
			        // 2 gives only the untranslated copy.
			        float increment = pathStrokeWidth*2;
			        for(float translate = 0f; translate < widht; translate += increment) {
			            matrix.setTranslate(translate, translate);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        }
			        return path;
			    }
		    },
		 BRUSH5() {
			 float pathStrokeWidth = 0.1f;
			 public float getPathStrokeWidth() {
			        return pathStrokeWidth;
			    }
			    public Path getPath(Path src,int widht) {
			        Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        float increment = pathStrokeWidth/2;
			        for(float translate = 0f; translate < widht; translate += increment) {
			        	// The step grows by 0.001 before it is added, so the gaps are 0.051,
			        	// 0.052, 0.053 and so on. Copies land at 0, 0.051, 0.103, 0.156 and spread
			        	// out along the diagonal.
			        	increment+=0.001f;
			            matrix.setTranslate(translate, translate);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        }
			        return path;
			    }
		    },
		 BRUSH6() {
			 float pathStrokeWidth = 0.1f;
			 public float getPathStrokeWidth() {
			        return pathStrokeWidth;
			    }
			    public Path getPath(Path src,int widht) {
			        Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        float increment = pathStrokeWidth/2;
			        int count = 0;
			        for(float translate = 0f; translate < widht; translate += increment) {
			        	
			        	// Each of the first 40 iterations widens the step by 0.01, from 0.06 up to
			        	// 0.45. The 41st resets it to 0.05, so the spacing ramps up and restarts
			        	// every 41 copies.
			        	if(count<40){
			        		increment+=0.01f;
			        		count++;
			        	}
			        	else{
			        		increment = pathStrokeWidth/2;
			        		count = 0;
			        	}
			            matrix.setTranslate(translate, translate);
			            src.transform(matrix,newPath);
			            path.addPath(newPath);
			        }
			        return path;
			    }
		    },
		 
		 BRUSH7() {
			 float pathStrokeWidth = 0.5f;
			 public float getPathStrokeWidth() {
			        return pathStrokeWidth;
			    }
			    public Path getPath(Path src,int widht) {
			        Path path = new Path();
			        Path newPath = new Path();
			        Matrix matrix = new Matrix();
			        float increment = pathStrokeWidth/2;
			        int count = 1;
			        for(float translate = 0f; translate < widht; translate += increment) {
			        	
			        	// count runs 2, 3 up to 11, then 0, 1, 2 again, a cycle of 12 values.
			        	// Values 1 and 6 add a copy with no extra offset, and 2, 3, 5, 8 and 10
			        	// push the copy down by 1, 2, 3, 4 and 5. Values 0, 4, 7, 9 and 11 add
			        	// nothing, so seven of every twelve steps of 0.25 leave a copy.
			        	if(count<=10){
			        		count++;
			        	}
			        	else{
			        		count = 0;
			        	}
			        	// only some steps of the cycle add a copy, each with its own vertical offset
			        	switch(count){
			        	
			        		case 1:
			        		matrix.setTranslate(translate, translate);
				            src.transform(matrix,newPath);
				            path.addPath(newPath);
			        		break;
			        		
			        		case 2:
			        		matrix.setTranslate(translate, translate+1);
				            src.transform(matrix,newPath);
				            path.addPath(newPath);
			        		break;
			        		
			        		case 3:
				            	matrix.setTranslate(translate, translate+2);
					            src.transform(matrix,newPath);
					            path.addPath(newPath);
		        			break;
		        			
			        		case 4:
			        		break;
			        		case 5:
				            	matrix.setTranslate(translate, translate+3);
					            src.transform(matrix,newPath);
					            path.addPath(newPath);	
		        			break;
			        	
		        			case 6:
					            matrix.setTranslate(translate, translate);
					            src.transform(matrix,newPath);
					            path.addPath(newPath);
		        			break;
			        	
		        			case 7:
		        			break;	
			        		
		        			case 8:
				            	matrix.setTranslate(translate, translate+4);
					            src.transform(matrix,newPath);
					            path.addPath(newPath);	
		        			break;
			        		
		        			case 9:
		        			break;
		        			case 10:
				            	matrix.setTranslate(translate, translate+5);
					            src.transform(matrix,newPath);
					            path.addPath(newPath);	
		        			break;
		        			// Reached for 0 and 11, which add no copy.
		        			default:
		        				
		        		}
			        }
			        return path;
			    }
		    };

		    /**
		     * width is the span of diagonal offsets to cover; zero or a negative value yields an
		     * empty path for every constant except BRUSH_NORMAL.
		     */
		    public abstract Path getPath(Path src,int width);
		    /**
		     * Fixed per constant except for BRUSH_NORMAL, whose value follows its last getPath
		     * call.
		     */
		    public abstract float getPathStrokeWidth(); 
	}
}
