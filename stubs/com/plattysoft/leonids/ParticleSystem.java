// Small working replacement for the particle library (not served here), with only the constructor
// and the methods that PantallaInicial calls. emit puts particle views of the drawable into the
// activity's content from the centre of the emitter view; each one moves, turns and, over its last
// milliseconds, fades through the interpolator, and is removed when its time to live ends.
package com.plattysoft.leonids;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem
{
    // Milisegundos entre dos fotogramas
    private static final long PASO = 33;

    private final Activity actividad;
    private final int maximo;
    private final int recurso;
    private final long tiempoDeVida;
    private final Random azar = new Random();
    private final Handler manejador = new Handler(Looper.getMainLooper());
    private final List<Particula> activas = new ArrayList<>();

    private float escalaMinima = 1, escalaMaxima = 1;
    // Píxeles por milisegundo
    private float velocidadMinima, velocidadMaxima;
    // Grados por segundo
    private float rotacionMinima, rotacionMaxima;
    private long duracionFundido;
    private Interpolator interpolador;

    private ViewGroup contenedor;
    private float origenX, origenY;
    private long inicio;
    private int porSegundo, tiempoEmision, emitidas;

    private static class Particula
    {
        ImageView vista;
        long nacimiento;
        float velocidadX, velocidadY, rotacion;
    }

    public ParticleSystem(Activity actividad, int maximo, int recurso, long tiempoDeVida)
    {
        this.actividad = actividad;
        this.maximo = maximo;
        this.recurso = recurso;
        this.tiempoDeVida = tiempoDeVida;
    }

    public ParticleSystem setScaleRange(float minima, float maxima)
    {
        escalaMinima = minima;
        escalaMaxima = maxima;
        return this;
    }

    public ParticleSystem setSpeedRange(float minima, float maxima)
    {
        velocidadMinima = minima;
        velocidadMaxima = maxima;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minima, float maxima)
    {
        rotacionMinima = minima;
        rotacionMaxima = maxima;
        return this;
    }

    public ParticleSystem setFadeOut(long milisegundos, Interpolator interpolador)
    {
        duracionFundido = milisegundos;
        this.interpolador = interpolador;
        return this;
    }

    /**
     * This stub gives no way to end a run early: once emit posts the frame loop, it keeps
     * rescheduling itself until the emission time is over and every particle has died. Leonids
     * also offers stopEmitting and cancel to stop it sooner.
     */
    public void emit(View emisor, int porSegundo, int tiempoEmision)
    {
        contenedor = actividad.findViewById(android.R.id.content);
        int[] posicionEmisor = new int[2];
        int[] posicionContenedor = new int[2];
        emisor.getLocationInWindow(posicionEmisor);
        contenedor.getLocationInWindow(posicionContenedor);
        origenX = posicionEmisor[0] - posicionContenedor[0] + emisor.getWidth() / 2f;
        origenY = posicionEmisor[1] - posicionContenedor[1] + emisor.getHeight() / 2f;

        this.porSegundo = porSegundo;
        this.tiempoEmision = tiempoEmision;
        inicio = SystemClock.uptimeMillis();
        manejador.post(fotograma);
    }

    private float entre(float minimo, float maximo)
    {
        return minimo + azar.nextFloat() * (maximo - minimo);
    }

    private void crearParticula(long ahora)
    {
        Particula particula = new Particula();
        particula.vista = new ImageView(actividad);
        particula.vista.setImageResource(recurso);
        float escala = entre(escalaMinima, escalaMaxima);
        particula.vista.setScaleX(escala);
        particula.vista.setScaleY(escala);
        double angulo = azar.nextDouble() * 2 * Math.PI;
        float velocidad = entre(velocidadMinima, velocidadMaxima);
        particula.velocidadX = (float) (velocidad * Math.cos(angulo));
        particula.velocidadY = (float) (velocidad * Math.sin(angulo));
        particula.rotacion = entre(rotacionMinima, rotacionMaxima);
        particula.nacimiento = ahora;
        contenedor.addView(particula.vista, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activas.add(particula);
    }

    private final Runnable fotograma = new Runnable()
    {
        @Override
        public void run()
        {
            long ahora = SystemClock.uptimeMillis() - inicio;

            // Las que tocan hasta ahora; las que pasarían del máximo no se emiten
            long debidas = Math.min(ahora, tiempoEmision) * porSegundo / 1000;
            for (; emitidas < debidas; emitidas++)
            {
                if (activas.size() < maximo)
                    crearParticula(ahora);
            }

            for (Iterator<Particula> it = activas.iterator(); it.hasNext(); )
            {
                Particula particula = it.next();
                long edad = ahora - particula.nacimiento;
                if (edad >= tiempoDeVida)
                {
                    contenedor.removeView(particula.vista);
                    it.remove();
                    continue;
                }
                ImageView vista = particula.vista;
                vista.setTranslationX(origenX - vista.getDrawable().getIntrinsicWidth() / 2f + particula.velocidadX * edad);
                vista.setTranslationY(origenY - vista.getDrawable().getIntrinsicHeight() / 2f + particula.velocidadY * edad);
                vista.setRotation(particula.rotacion * edad / 1000f);
                long restante = tiempoDeVida - edad;
                vista.setAlpha(restante < duracionFundido
                        ? 1 - interpolador.getInterpolation(1 - restante / (float) duracionFundido)
                        : 1);
            }

            if (ahora < tiempoEmision || !activas.isEmpty())
                manejador.postDelayed(this, PASO);
        }
    };
}
